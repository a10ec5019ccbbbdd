/*
 * Computes the properties of one pure substance from a cubic equation of state P = RT/(v-b) -
 * a/(v²+u·b·v+w·b²) and inverts them to find saturation pressure or temperature, or T, P and
 * quality from pairs such as (h,P), (s,T) and (h,s). Each inverse method stores its targets in
 * inherited fields (Hparam, Sparam, Pparam, Tparam), sets callFunction to a tag and calls
 * solveWithMinPack, which calls back fcn; fcn switches on the tag and returns residuals built from
 * calcSubstance or from the liquid/vapour fugacity ratio. calcSubstance chains modeleUtilise,
 * alphaUtilise, equationdEtat and cubique through shared superclass fields. For T ≤ mixTc it
 * starts a nested saturation solve that rewrites callFunction and Tparam. calcC and objFunction
 * fit the Mathias-Copeman alpha parameters to experimental saturation data.
 */
package lanreTo;

/**
 * Arrays passed to and from solveWithMinPack are used from index 1, and slot 0 of init, result, x
 * and fvec is never read here, so a solve with n unknowns needs arrays of length n+1.
 */
public class PureTEPbibSubstance extends TEPbibSubstance{


	public PureTEPbibSubstance() {
		super();
	}

	public PureTEPbibSubstance(String systName, String systFile) {
		super(systName, systFile);
	}


	//=====================================================
	// Temperature et pression de saturation du corps pur
	//=====================================================
	public double getSatPressure(double T, double x) throws MonoPhaseException{
		// The x argument plays no part; the value comes from a one-unknown solve on pressure at
		// fixed T, with a starting value taken from component 0's data.
		double Psat = getFugacityEquality("Psat", T, 0);  
		return Psat;
	}
	// ----
	public double getSatTemperature(double P, double x) throws MonoPhaseException{
		// Same fugacity-equality solve, with temperature as the unknown and P held fixed.
		return getFugacityEquality("Tsat", P, 0); 
	}
	// ----
	double getFugacityEquality(String callFunction, double param, int i){
		// Length 2 because the solver reads the single unknown from index 1.
		double[] init = new double[2];
		// Sets the tag that fcn reads to choose the fugacity residual, and whether x[1] is a
		// pressure ("Psat") or a temperature ("Tsat").
		super.callFunction = callFunction;
		if(callFunction.equals("Psat")){
			super.Tparam = param;
			double TT = super.Tparam;
			// codePsat == 1 means the component carries its own vapour-pressure correlation, which
			// gives a closer starting pressure than the generic estimate.
			if(super.compProp[i].codePsat == 1){
				double PP = super.compProp[i].psat_T(super.Tparam);
				init[1] = PP;
			}
			else{ //estimation a partir du facteur acentrique
				// Starting pressure from the acentric-factor correlation at the Tr of this call.
				super.Tr = TT/super.compProp[i].Tc;
				double INT = 5.92714 - 6.09648/super.Tr
				- 1.28862*Math.log(super.Tr) + 0.169347*Math.pow(super.Tr, 6.0)
				+ super.compProp[i].omega*(15.2518 - 15.6875/super.Tr 
						- 13.4721*Math.log(super.Tr) + 0.43577*Math.pow(super.Tr, 6.0));
				double PP = Math.exp(INT)*super.compProp[i].Pc;
				init[1] = PP;
			}
		}
		// For "Tsat" the starting temperature comes from the component's Tsat_P; any tag other
		// than "Psat" or "Tsat" would leave init[1] at 0.
		if(callFunction.equals("Tsat")){
			super.Pparam = param;
			double TT = super.compProp[i].Tsat_P(super.Pparam);
			init[1] = TT;
		}
		// One unknown, tolerance 1e-6; the converged pressure or temperature is returned in
		// result[1].
		double[] result = solveWithMinPack(1, callFunction, init, 1.e-6);
		return result[1];
	}


	/*================================================================================================================
    ====== Calcul de la temperature d'un systeme a  partir de l'enthalpie ou l'entropie et de la pression
    ================================================================================================================*/
	public double[] getT_from_hP(double h, double P){
		// Only res[0] (temperature) and res[1] (quality) are filled; the remaining slots stay 0.
		double[] res = new double[2*super.nbComponents + 1];
		double[] init = new double[2];
		super.Hparam = h;
		super.Pparam = P;


		// 300 is kept as Tsat only when the saturation solve throws; the stack trace is printed
		// and the method goes on.
		double Tsat = 300;
		try {
			Tsat = getSatTemperature(P, 0);
		} catch (MonoPhaseException e) {
			e.printStackTrace();
		}
		if(super.debug) System.out.println("Tsat: "+ Tsat + "  Tc: "+super.mixTc);

		double hl = 0;
		double hv = 0;
		// A liquid-vapour dome exists only when the saturation temperature is below the critical
		// temperature; otherwise the pressure is treated as supercritical.
		if(Tsat<super.mixTc){
			// Both ends of the dome at (Tsat, P): with P equal to Psat, calcSubstance takes its
			// two-phase branch and uses the x given here, 0 for saturated liquid and 1 for
			// saturated vapour.
			double[] res2 = calcSubstance(Tsat, P, 0.0);		
			hl = res2[0];
			res2 = calcSubstance(Tsat, P, 1.0);	
			hv = res2[0];
			if(super.debug) System.out.println("hl: "+hl+"  hv: "+hv);
			// An h below hl is subcooled liquid and an h above hv is superheated vapour, and both
			// need the iterative solve, started midway between mixTc and Tmini.
			if(h<hl || h>hv){
				init[1] = (super.mixTc+super.Tmini)/2.0;
			}
			else{
				// Inside the dome T is Tsat and quality is linear in h, e.g. hl = 200, hv = 400, h
				// = 250 gives xx = (250-200)/(400-200) = 0.25, with no solver call.
				double xx = (h-hl)/(hv-hl);
				res[0] = Tsat;
				res[1] = xx;
				if(super.debug) System.out.println("h: "+h+"  xx: "+xx);
				return res;
			}
		}
		else{
			// Above the critical point the start is midway between mixTc and Tmaxi.
			init[1] = (super.mixTc+super.Tmaxi)/2.0;
		}

		// Set only after the saturation calls above, because getSatTemperature and calcSubstance
		// both overwrite callFunction.
		super.callFunction = "invhP";

		// Finds T such that calcSubstance(T, P)[0] equals Hparam, with Pparam fixed.
		double[] result = solveWithMinPack(1, super.callFunction, init, 1.e-6);

		res[0] = result[1];
		// Quality of the state found: 0 for a liquid, 1 for a vapour or above Tc.
		res[1] = calcSubstance(res[0], P, 1.0)[3];

		return res;

	}
	// ======================================
	public double[] getT_from_sP(double s, double P){
		// Mirrors getT_from_hP with entropy (calcSubstance index 5) in place of enthalpy (index
		// 0).
		double[] res = new double[2*super.nbComponents + 1];
		double[] init = new double[2];
		super.Sparam = s;
		super.Pparam = P;

		double Tsat = 300;
		try {
			Tsat = getSatTemperature(P, 0);
		} catch (MonoPhaseException e) {
			e.printStackTrace();
		}
		if(super.debug) System.out.println("Tsat: "+ Tsat + "  Tc: "+super.mixTc);

		double sl = 0;
		double sv = 0;
		if(Tsat<super.mixTc){
			double[] res2 = calcSubstance(Tsat, P, 0.0);		
			sl = res2[5];
			res2 = calcSubstance(Tsat, P, 1.0);	
			sv = res2[5];
			if(super.debug) System.out.println("sl: "+sl+"  sv: "+sv);
			// Outside [sl, sv] the state is single-phase; inside, quality is (s-sl)/(sv-sl), e.g.
			// sl = 1.0, sv = 2.0, s = 1.4 gives 0.4.
			if(s<sl || s>sv){
				init[1] = (super.mixTc+super.Tmini)/2.0;
			}
			else{
				res[0] = Tsat;
				res[1] = (s-sl)/(sv-sl);
				return res;
			}
		}
		else{
			init[1] = (super.mixTc+super.Tmaxi)/2.0;
		}

		// Set after the saturation calls for the same reason as in getT_from_hP.
		super.callFunction = "invsP";

		double[] result = solveWithMinPack(1, super.callFunction, init, 1.e-6);

		res[0] = result[1];
		// The quality is read back from calcSubstance at the converged temperature: 0 below the
		// dome, 1 above it or above Tc.
		res[1] = calcSubstance(res[0], P, 1.0)[3];

		return res;

	}
	// ============================================
	public double[] getP_from_sT(double s, double T){
		// Pressure is the unknown here; res[0] is returned divided by 1.0e5 and res[1] holds the
		// quality.
		double[] res = new double[2*super.nbComponents + 1];
		double[] init = new double[2];
		super.Sparam = s;
		super.Tparam = T;

		// 1.0e5 is kept only if the saturation solve throws.
		double Psat = 1.0e5;
		try {
			Psat = getSatPressure(T, 0);
		} catch (MonoPhaseException e) {
			e.printStackTrace();
		}
		if(super.debug) System.out.println("Psat: "+ Psat + "Pc: "+super.mixPc);

		double sl = 0;
		double sv = 0;
		// A dome exists only when the saturation pressure at T is below the critical pressure.
		if(Psat<super.mixPc){
			double[] res2 = calcSubstance(T, Psat, 0.0);		
			sl = res2[5];
			res2 = calcSubstance(T, Psat, 1.0);	
			sv = res2[5];
			if(super.debug) System.out.println("sl: "+sl+"  sv: "+sv);
			if(s<sl || s>sv){
				// Outside [sl, sv] the solve starts at half the critical pressure.
				init[1] = super.mixPc/2.0;
			}
			else{
				// Inside the dome the pressure is Psat scaled by 1.0e5, e.g. Psat = 2.5e5 gives
				// res[0] = 2.5.
				res[0] = Psat/1.0e5;
				res[1] = (s-sl)/(sv-sl);
				return res;
			}
		}
		else{
			// When Psat ≥ mixPc the start is midway between mixPc and Pmaxi.
			init[1] = (super.mixPc+super.Pmaxi)/2.0;
		}

		super.callFunction = "invsT";

		double[] result = solveWithMinPack(1, super.callFunction, init, 1.e-6);
		// The solver works with the unscaled pressure; only the returned value is divided by
		// 1.0e5, and the quality is evaluated at the unscaled result.
		res[0] = result[1]/1.0e5;
		res[1] = calcSubstance(T, result[1], 1.0)[3];

		return res;

	}
	// ======================================
	public double[] getP_from_hT(double h, double T){
		// Same scheme as getP_from_sT, matching enthalpy (index 0) at fixed T instead of entropy.
		double[] res = new double[2*super.nbComponents + 1];
		double[] init = new double[2];
		super.Hparam = h;
		super.Tparam = T;

		double Psat = 1.0e5;
		try {
			Psat = getSatPressure(T, 0);
		} catch (MonoPhaseException e) {
			e.printStackTrace();
		}
		if(super.debug) System.out.println("Psat: "+ Psat + "Pc: "+super.mixPc);

		double hl = 0;
		double hv = 0;
		if(Psat<super.mixPc){
			double[] res2 = calcSubstance(T, Psat, 0.0);		
			hl = res2[0];
			res2 = calcSubstance(T, Psat, 1.0);	
			hv = res2[0];
			if(super.debug) System.out.println("hl: "+hl+"  hv: "+hv);
			if(h<hl || h>hv){
				init[1] = super.mixPc/2.0;
			}
			else{
				// Example: hl = 100, hv = 300, h = 160 gives xx = 0.3 at pressure Psat.
				double xx = (h-hl)/(hv-hl);
				res[0] = Psat/1.0e5;
				res[1] = xx;
				return res;
			}
		}
		else{
			init[1] = (super.mixPc+super.Pmaxi)/2.0;
		}

		// Set after the saturation calls, which change callFunction.
		super.callFunction = "invhT";

		double[] result = solveWithMinPack(1, super.callFunction, init, 1.e-6);
		res[0] = result[1]/1.0e5;
		res[1] = calcSubstance(T, result[1], 1.0)[3];

		return res;

	}
	// ======================================
	public double[] getTPx_from_hs(double h, double s){
		// Three outputs are filled: res[0] pressure (not scaled by 1.0e5, unlike getP_from_sT),
		// res[1] temperature, res[2] quality.
		double[] res = new double[3*super.nbComponents + 1];
		double[] init = new double[3];
		super.Hparam = h;
		super.Sparam = s;
		// There is no saturation pre-check: the two-unknown solve always starts from the
		// supercritical temperature midpoint and half the critical pressure.
		init[1] = (super.mixTc+super.Tmaxi)/2.0;
		init[2] = super.mixPc/2.0;

		super.callFunction = "invhs";

		// Two unknowns, x[1] temperature and x[2] pressure, driven by both the enthalpy and the
		// entropy residuals in fcn.
		double[] result = solveWithMinPack(2, super.callFunction, init, 1.e-6);
		res[0] = result[2];
		res[1] = result[1];
		// Quality read back from calcSubstance at the solved (T, P).
		res[2] = calcSubstance(result[1], result[2], 1.0)[3];

		return res;
	}



	// ---------------------------------------------------------------------------------------------------
	//					 M I N P A C K  - FONCTIONS - RESIDUS / CALCULS 
	// ---------------------------------------------------------------------------------------------------

	public void  fcn(int mm, int n, double[] x, double[] fvec, int[] iflag) {

		// The superclass fcn runs first on every evaluation; the tagged residuals below then
		// overwrite fvec.
		super.fcn(mm, n, x, fvec, iflag);
		double PP = 1.0;
		double TT = 300.0;

		// iflag[1] is 1 for a function evaluation and 2 for a Jacobian evaluation; each kind is
		// counted separately.
		if(iflag[1] == 1) super.nfev++;
		if(iflag[1] == 2) super.njev++;

		// The tags are tested one after another, not with else-if, so the outcome depends on each
		// handler leaving callFunction as it found it.
		if(super.callFunction.equals("Tsat")) {
			TT = x[1];
			PP = super.Pparam;
			fvec[1] = getFugacityResidual(PP, TT, x);
			if(super.debug) System.out.println("fvec[1]: "+fvec[1]+"  x[1]: "+x[1]);
		}

		if(super.callFunction.equals("Psat")) {
			PP = x[1];
			TT = super.Tparam;
			fvec[1] = getFugacityResidual(PP, TT, x);
			if(super.debug) System.out.println("fvec[1]: "+fvec[1]+"  x[1]: "+x[1]);
		}

		if(super.callFunction.equals("invhP")){
			TT = x[1];
			PP = super.Pparam;
			fvec[1] = getEnthalpyResidual(super.Hparam, PP, x);
			// Restores the tag because the residual runs calcSubstance, which for T ≤ mixTc runs a
			// nested "Psat" solve that overwrites callFunction; without this, later tests in this
			// call and the next evaluation would take the wrong branch.
			super.callFunction = "invhP";
			if(super.debug) System.out.println("fvec[1]: "+fvec[1]+"  x[1]: "+x[1]);
		}

		if(super.callFunction.equals("invsP")){
			TT = x[1];
			PP = super.Pparam;
			fvec[1] = getEntropyResidual(super.Sparam, PP, x);
			super.callFunction = "invsP";
			if(super.debug) System.out.println("fvec[1]: "+fvec[1]+"  x[1]: "+x[1]);
		}

		if(super.callFunction.equals("invsT")){
			PP = x[1];
			TT = super.Tparam;
			// x[1] is the pressure here and TT the fixed temperature, so the argument order
			// differs from getEntropyResidual.
			fvec[1] = getEntropyResidual2(super.Sparam, x, TT);
			super.callFunction = "invsT";
			if(super.debug) System.out.println("fvec[1]: "+fvec[1]+"  x[1]: "+x[1]);
		}

		if(super.callFunction.equals("invhT")){
			PP = x[1];
			TT = super.Tparam;
			fvec[1] = getEnthalpyResidual2(super.Hparam, x, TT);
			super.callFunction = "invhT";
			if(super.debug) System.out.println("fvec[1]: "+fvec[1]+"  x[1]: "+x[1]);
		}

		if(super.callFunction.equals("invhs")){
			TT = x[1];
			PP = x[2];
			// Two residuals for two unknowns: x[1] is temperature and x[2] pressure, for both the
			// enthalpy and the entropy match.
			fvec[1] = getEnthalpyResidual3(super.Hparam, x);
			fvec[2] = getEntropyResidual3(super.Sparam, x);
			super.callFunction = "invhs";
			if(super.debug) System.out.println("fvec[1]: "+fvec[1]+"  x[1]: "+x[1]);
			if(super.debug) System.out.println("fvec[2]: "+fvec[2]+"  x[2]: "+x[2]);
		}

		// Calibration of the three alpha parameters: only fvec[1] carries the objective, and
		// fvec[2] and fvec[3] are fixed at 0, so the solver sees a single scalar measure over
		// three unknowns.
		if(super.callFunction.equals("adjustmentMC")){
			fvec[1] = objFunction(x[1], x[2], x[3], 0);
			fvec[2] = 0.0;
			fvec[3] = 0.0;
			super.callFunction = "adjustmentMC";
			if(super.debug) System.out.println("fvec[1]: "+fvec[1]+"  x[1]: "+x[1]);
			if(super.debug) System.out.println("x[2]: "+x[2]+"  x[3]: "+x[3]);
		}     
	}

	//-----------------------------------------------------------------
	protected double getEnthalpyResidual(double h, double PP, double[] x){
		// The residual is zero when the enthalpy of calcSubstance at trial T = x[1] matches the
		// target; quality 1.0 is passed but is only used if the state falls in the ±0.1 % band
		// around Psat.
		double[] res = calcSubstance(x[1], PP, 1.0);
		double critere = h - res[0];
		return critere;
	}
	// ----
	protected double getEnthalpyResidual2(double h, double[] x, double TT){
		// Trial pressure is x[1] at fixed temperature TT.
		double[] res = calcSubstance(TT, x[1], 1.0);
		double critere = h - res[0];
		return critere;
	}
	// ----
	protected double getEnthalpyResidual3(double h, double[] x){
		// x[1] is temperature and x[2] pressure.
		double[] res = calcSubstance(x[1], x[2], 1.0);
		double critere = h - res[0];
		return critere;
	}

	//-----------------------------------------------------------------
	protected double getEntropyResidual(double s, double PP, double[] x){
		// Index 5 of calcSubstance is entropy per unit of mixM.
		double[] res = calcSubstance(x[1], PP, 1.0);
		double critere = s - res[5];
		return critere;
	}
	// ----
	protected double getEntropyResidual2(double s, double[] x, double TT){
		// Trial pressure is x[1] at fixed temperature TT.
		double[] res = calcSubstance(TT, x[1], 1.0);
		double critere = s - res[5];
		return critere;
	}
	// ----
	protected double getEntropyResidual3(double s, double[] x){
		// x[1] is temperature and x[2] pressure.
		double[] res = calcSubstance(x[1], x[2], 1.0);
		double critere = s - res[5];
		return critere;
	}

	//------------------
	protected double getFugacityResidual(double PP, double TT, double[] x){
		// Rebuilds the equation of state from the mix* fields at this (PP, TT), because
		// calcSubstance and the solver may have left other values in the shared fields.
		super.mod = modeleUtilise(super.nbmodele, super.mixomega, super.mixTc, super.mixPc, super.mixZc);
		super.solR = r1r2(super.mod.u, super.mod.w);
		super.mixb = super.mod.omegab * R * super.mixTc / super.mixPc;
		super.Tr = TT/super.mixTc;
		super.Trref = super.mixTref/super.mixTc;
		super.mixac = super.mod.omegaa * Math.pow(R,2.0)*Math.pow(super.mixTc,2.0)/super.mixPc;
		super.fonctionalphas = alphaUtilise(super.nbalpha, super.mixomega, super.Tr, super.mixc1, super.mixc2, super.mixc3);
		super.mixalpha = super.fonctionalphas.alpha;
		super.m = super.fonctionalphas.m;
		super.mixa = super.mixac * super.mixalpha;

		//---------------------------
		Ede modele = equationdEtat(PP, TT, super.mod.u, super.mod.w, super.mixa,super.mixb);
		// ZL is the smallest root and ZV the largest; when the cubic has a single real root both
		// fields hold it.
		ResultatCardan Z = cubique(modele.A, modele.B, modele.C, modele.D);
		double fugaciteL = calculFugacite(PP, TT, super.solR.r1, super.solR.r2, super.mixa, super.mixb, Z.ZL);
		double fugaciteV = calculFugacite(PP, TT, super.solR.r1, super.solR.r2, super.mixa, super.mixb, Z.ZV);

		// At phase equilibrium both fugacity coefficients are equal at the same P and T, so the
		// ratio minus one is zero; e.g. φL = 1.02·φV gives a residual of 0.02.
		double critere = (fugaciteL/fugaciteV - 1);

		if(super.debug) System.out.println("temperature "+TT + " pression "+PP +
				"  critere " +critere);
		// Keeps the current trial pressure or temperature in satValue for other code to read.
		super.satValue = x[1];
		//--------------------
		return critere;
	}




	// ---------------------------------------------------------------------------------------------------
	// 			 M  I  X   -   P R O  P R I E T E S - PROPERTIES - ENTHALPY - ENTROPY - VOLUME - ...
	// ---------------------------------------------------------------------------------------------------
	public double[] calcSubstance(double T, double P, double x){

		// Six outputs: [0] enthalpy and [5] entropy per unit of mixM, [1] 1000/(Rho·mixM), [2]
		// always 0, [3] the quality actually used, [4] enthalpy minus (P·[1] - mixu0)/1000.
		double[] res = new double[6];
		super.mod = modeleUtilise(super.nbmodele, super.mixomega, super.mixTc, super.mixPc, super.mixZc);
		super.solR = r1r2(super.mod.u, super.mod.w);
		super.mixb = super.mod.omegab * R * super.mixTc / super.mixPc;
		super.Tr = T/super.mixTc;
		super.Trref = super.mixTref/super.mixTc;
		super.mixac = super.mod.omegaa * Math.pow(R,2.0)*Math.pow(super.mixTc,2.0)/super.mixPc;

		super.fonctionalphas = alphaUtilise(super.nbalpha, super.mixomega, super.Tr, super.mixc1, super.mixc2, super.mixc3);
		super.mixalpha = super.fonctionalphas.alpha;
		super.mixa = super.mixac * super.mixalpha;
		// mixdadt is da/dT, which the residual enthalpy and entropy below need.
		super.mixdadt = super.mixac*super.fonctionalphas.dalpha;

		//---------------------------
		super.equationdEtat = equationdEtat(P, T, super.mod.u, super.mod.w, super.mixa, super.mixb);
		super.Z = cubique(super.equationdEtat.A, super.equationdEtat.B, super.equationdEtat.C, super.equationdEtat.D);
		// Converts compressibility roots into molar volumes with v = Z·R·T/P.
		double vV = super.Z.ZV * R * T/P;
		double vL = super.Z.ZL * R * T/P;
		double Psat = 1.0;
		// Phase selection applies only at or below Tc; above Tc the state is taken as single-phase
		// on the ZL root with x forced to 1.
		if( T <= super.mixTc){
			try {
				// This nested solve rewrites callFunction and Tparam in the superclass, which is
				// why fcn restores its tag after each residual.
				Psat = getSatPressure(T, 0);
			} catch (MonoPhaseException e) {
				e.printStackTrace();
			}
			// A ±0.1 % band around Psat decides the phase, e.g. Psat = 1.0e5: P above 1.001e5 is
			// liquid (x = 0), P below 0.999e5 is vapour (x = 1), and between them the caller's x
			// mixes the two volumes.
			if(P > Psat*(1.0+1.0e-3)){
				super.v = vL;
				x = 0.0;
			}
			else if(P < Psat*(1.0-1.0e-3)){
				super.v = vV;
				x = 1.0;
			}
			else{
				super.v = vL + x*(vV - vL);
			}
		}
		else{
			super.v = vL;
			x = 1.0;
		}
		// Rho is molar density, the inverse of the selected molar volume.
		super.Rho = 1.0/super.v;
		//--- Calcul de l'enthalpie et de l'entropie idéales -------------------- 
		super.hSIdeal = new EnthalpieEntropie();
		// codeCp == 1 uses closed-form ideal-gas h and s of component 0; otherwise Cp is
		// integrated numerically from Tref to T with 1000 trapezoids.
		if( super.compProp[0].codeCp == 1 ){
			super.hSIdeal.h = super.compProp[0].h_gaz_mol(T);
			super.hSIdeal.s = super.compProp[0].s_gaz_mol(T, P);
		}
		else{
			super.hSIdeal = methodeTrapezes(1000, super.compProp[0].Tref, T, P);
		}
		// OK avec les corps purs. Attention ceci ne marchera plus pour un melange car il y a la prise en compte de zi a faire!!!
		//--- Calcul de l'enthalpie et de l'entropie résiduelles ------------------
		super.hSRes = new EnthalpieEntropie();
		// Same band test as the volume selection, so the two-phase residual terms are used exactly
		// when x was kept from the caller.
		if( T <= super.mixTc && Psat*(1.0-1.0e-3) < P && P < Psat*(1.0+1.0e-3) ){
			//two-phase: interpolate between liquid and vapour with x
			double hl = P*vL - R*T + (super.mixa-super.mixdadt*T)/super.mixb*
			SolutionR.lnRapport(vL, super.mixb, super.solR.r1, super.solR.r2);
			double hv = P*vV - R*T + (super.mixa-super.mixdadt*T)/super.mixb*
			SolutionR.lnRapport(vV, super.mixb, super.solR.r1, super.solR.r2);
			super.hSRes.h =  hl + x*(hv - hl);
			double sl = R*Math.log((vL - super.mixb)*P/(R*T)) - super.mixdadt/super.mixb*
			SolutionR.lnRapport(vL, super.mixb, super.solR.r1, super.solR.r2) + R*Math.log(super.mixPref);
			double sv = R*Math.log((vV - super.mixb)*P/(R*T)) - super.mixdadt/super.mixb*
			SolutionR.lnRapport(vV, super.mixb, super.solR.r1, super.solR.r2) + R*Math.log(super.mixPref);
			super.hSRes.s = sl + x*(sv - sl);
		}
		else{
			// Single-phase residual h and s use the volume chosen above; R·ln(mixPref) shifts the
			// entropy reference pressure.
			super.hSRes.h = P*super.v - R*T + (super.mixa-super.mixdadt*T)/super.mixb*
			SolutionR.lnRapport(super.v, super.mixb, super.solR.r1, super.solR.r2);

			super.hSRes.s = R*Math.log((super.v - super.mixb)*P/(R*T)) - super.mixdadt/super.mixb*
			SolutionR.lnRapport(super.v, super.mixb, super.solR.r1, super.solR.r2) + R*Math.log(super.mixPref);
		}

		//------------------ 
		super.hS = new EnthalpieEntropie();
		// Total = ideal-gas part + residual part + reference offsets mixh0 and mixs0.
		super.hS.h = super.hSIdeal.h + super.hSRes.h + super.mixh0;
		super.hS.s = super.hSIdeal.s + super.hSRes.s + super.mixs0;
		//-------------------
		//for testing
		if(super.debug){
			System.out.print(T + "\t");
			System.out.print(P + "\t");
			System.out.print(super.v + "\t");
			System.out.print(super.Rho + "\t");
			System.out.print(x + "\t");
			System.out.print(super.hS.h + "\t");
			System.out.print(super.hS.s + "\t");
			System.out.println("h0 "+super.mixh0+" s0 "+super.mixs0);
			System.out.println(" ");
		}
		//------------------ 
		res[0] = super.hS.h/super.mixM;
		// 1/Rho is molar volume; dividing by mixM and multiplying by 1000 gives the per-mass
		// volume used in res[4].
		res[1] = 1000/super.Rho/super.mixM;
		res[2] = 0.0;
		res[3] = x;
		res[4] = res[0] - (P*res[1] - super.mixu0)/1000.0;
		res[5] = super.hS.s/super.mixM;

		return res;
	}


	// ---------------------------------------------------------------------------------------------------
	//                                    autres METHODES 
	// ---------------------------------------------------------------------------------------------------
	public ResultatCardan cubique(double a, double b, double c, double d){ 
		// Roots of a·z³+b·z²+c·z+d by Cardano's method: ZL gets the smallest real root, ZV the
		// largest, ZI the middle one (0 when there is only one).
		ResultatCardan resultat= new ResultatCardan();
		// Ceci permet de se ramener a z3 + pz + q = 0
		double p = c/a - Math.pow(b,2.0)/(3.0*Math.pow(a,2.0));
		double q = 2*Math.pow(b,3.0)/(27.0*Math.pow(a,3.0)) - b*c/(3.0*Math.pow(a,2.0)) + d/a;

		// gDelta > 0 means one real root, = 0 repeated roots, < 0 three distinct real roots.
		double gDelta = 4*Math.pow(p,3.0) + 27*Math.pow(q,2.0);
		double m = (-q)/2.0 + 0.5*Math.sqrt(gDelta/27.0);
		double n = (-q)/2.0 - 0.5*Math.sqrt(gDelta/27.0);
		//u = m1/3 et v = n1/3

		double u = Math.pow(Math.abs(m),1.0/3.0);
		// Cube roots are taken on absolute values because Math.pow of a negative base with
		// exponent 1/3 returns NaN; signs are restored in the one-root branch.
		double v = Math.pow(Math.abs(n),1.0/3.0);
		// Une racine réelle et deux racines complexes
		if(gDelta > 0 ){
			if( m < 0) u = -u;
			if( n < 0) v = -v;
			// The root of the reduced cubic is shifted back by -b/(3a) to undo the substitution.
			double x = u+v;
			x = x + (-b/(3.0*a));
			resultat.ZL = x;
			resultat.ZI = 0.0;
			resultat.ZV = x;
			return resultat;
		}
		// Racines multiples
		if(gDelta == 0){
			// All three coefficients zero means z³ = 0, so every root is 0.
			if(b==0 & c==0 & d==0){
				resultat.ZL = 0.0;
				resultat.ZI = 0.0;
				resultat.ZV = 0.0;
				return resultat;
			}
			// With a repeated root, 3q/p is the simple root and -3q/(2p) the double root.
			double x = 3*q/p;
			x = x + (-b/(3.0*a));

			double y = -3*q/(2.0*p);
			y = y + (-b/(3.0*a));
			resultat.ZL = x;
			resultat.ZI = 0.0;
			resultat.ZV = y;
			return resultat;
		}
		// Trois racines réelles
		double k = 3*q/(2.0*p*Math.sqrt(-p/3.0));
		// Trigonometric form for three real roots; for θ in [0, π], cos(θ/3) is largest,
		// cos((θ+2π)/3) smallest and cos((θ+4π)/3) in between, which fixes the ZV, ZL, ZI
		// assignment below.
		double theta = Math.acos(k);
		double x = 2.0*Math.sqrt(-p/3.0)*Math.cos(theta/3.0);
		double y = 2.0*Math.sqrt(-p/3.0)*Math.cos((theta + 2.0*Math.PI)/3.0);
		double z = 2.0*Math.sqrt(-p/3.0)*Math.cos((theta + 4.0*Math.PI)/3.0);
		x = x + (-b/(3.0*a));
		y = y + (-b/(3.0*a));
		z = z + (-b/(3.0*a));
		resultat.ZV = x;
		resultat.ZI = z;
		resultat.ZL = y;
		return resultat;
	}

	public Ede equationdEtat(double P,double T,double u,double w,double a,double b){
		Ede equation= new Ede();
		// Expanding P(v-b)(v²+ubv+wb²) = RT(v²+ubv+wb²) - a(v-b) gives a cubic in v; substituting
		// v = Z·RT/P multiplies the coefficients by (RT/P)³, (RT/P)², RT/P and 1, so A..D form a
		// cubic in Z.
		equation.A = P*Math.pow(R*T/P,3.0);
		equation.B = (P*b*u-b*P-R*T)*Math.pow(R*T/P,2.0);
		equation.C = (b*b*w*P-P*(b*b*u)-R*T*b*u+a)*(R*T)/P;
		equation.D = -b*b*b*P*w-R*T*b*b*w-a*b;
		return equation;
	}

	public double calculFugacite(double P,double T,double r1,double r2,double a,double b,double Z){
		double v = Z*R*T/P;
		// ln φ = Z - 1 - ln(P(v-b)/RT) + a/(bRT)·lnRapport(v, b, r1, r2); φ is returned, not its
		// logarithm.
		double lnphi = Z - 1 - Math.log(P*(v-b)/(R*T)) + a/(b*R*T) * SolutionR.lnRapport(v, b, r1, r2);
		double phi = Math.exp(lnphi);
		return phi;
	}

	public SolutionR r1r2(double u,double w){
		SolutionR solR = new SolutionR();
		// r1 and r2 are the roots of r² + u·r + w = 0, e.g. u = 2, w = -1 gives r1 = -1+√2 ≈ 0.414
		// and r2 = -1-√2 ≈ -2.414; u = 1, w = 0 gives 0 and -1.
		solR.r1 = ( -u + Math.pow(u*u - 4*w, 0.5) )/2.0;
		solR.r2 = ( -u - Math.pow(u*u - 4*w, 0.5) )/2.0;
		return solR;
	}

	//=====================================================================================
	//  MCJKC   -   M O D E L E S
	//=====================================================================================
	// ------------------------------
	public Modeles modeleUtilise(int n, double omega, double Tc, double Pc, double Zc){
		// Returns u, w, omegaa and omegab for model number n; only cases 3 and 4 also set omegac.
		Modeles mod = new Modeles();
		double omegaa,omegab,omegac,bSurVc;
		double a1,b1,c1,d1;
		double u,w;

		// Case 0 has u = w = 0, so the attraction denominator reduces to v².
		switch(n) {
		case 0:
			u = 0;
			w = 0;
			omegaa = 0.421875; 
			omegab = 0.125;
			break;
		//SOAVE
		case 1:
			u = 1;
			w = 0;
			omegaa = 0.42748; 
			omegab = 0.08664;
			break;
		// STRYJEK­VERA SV1
		case 2: 
			u = 2;
			w = -1;
			bSurVc = 1.0/3.0*(-1 + Math.pow((6*Math.sqrt(2) + 8),1.0/3.0) - 
					Math.pow((6*Math.sqrt(2) - 8),1.0/3.0));
			omegaa = 8*(5*bSurVc+1)/(49-37*bSurVc);
			omegab = bSurVc/(bSurVc+3);
			break;
		//PATEL-TEJA
		case 3:
			//cubique(a, b, c, d) ==> z3 + bz2 + cz + d = 0
			a1 = 1; 
			// b1 = 2 - 3·Zc; e.g. Zc = 0.3 gives the cubic z³ + 1.1z² + 0.27z - 0.027, and its
			// largest real root is taken as omegab.
			b1 = 1-3*Zc+1;
			c1 = 3*Zc*Zc;
			d1 = -Math.pow(Zc,3);
			ResultatCardan omegaB = cubique(a1, b1, c1, d1);
			omegab = omegaB.ZV;
			omegaa = 1-3*Zc*(1-Zc)+3*(1-2*Zc)*omegab+Math.pow(omegab,2);
			omegac = 1-3*Zc;
			mod.omegac = omegac;
			double b = omegab*R*Tc/Pc;
			double c = omegac*R*Tc/Pc;
			// The third parameter c enters as u = 1 + c/b and w = -c/b, so the general cubic form
			// covers this model.
			u = 1+c/b;
			w = -c/b ;
			break;
		case 4:
			//cubique(a, b, c, d) ==> z3 + bz2 + cz + d = 0
			a1 = 1; 
			b1 = 1-3*Zc+1;
			c1 = 3*Zc*Zc;
			d1 = -Math.pow(Zc,3);
			ResultatCardan omega2B = cubique(a1, b1, c1, d1);
			omegab = omega2B.ZV;
			omegaa = 1-3*Zc*(1-Zc)+3*(1-2*Zc)*omegab+Math.pow(omegab,2);
			omegac = (1-3*Zc+omegab)/omegab;
			mod.omegac = omegac;
			// omegac is here 1+c/b of case 3, a plain number like u.
			double c2 = omegac;
			u = c2;
			w = -c2+1;
			break;
		case 5:
			//cubique(a, b, c, d) ==> z3 + bz2 + cz + d = 0
			double Zcc = 1.0/3.0;
			// Same construction as case 3 with Zc fixed at 1/3, giving b1 = 1, c1 = 1/3, d1 =
			// -1/27, then u = 1, w = 0.
			a1 = 1; 
			b1 = 1-3*Zcc+1;
			c1 = 3*Zcc*Zcc;
			d1 = -Math.pow(Zcc,3);
			ResultatCardan omega3B = cubique(a1, b1, c1, d1);
			omegab = omega3B.ZV;
			omegaa = 1-3*Zcc*(1-Zcc)+3*(1-2*Zcc)*omegab+Math.pow(omegab,2);
			u = 1;
			w = 0;
			break;
		default:
			// unknown model: coefficients left at their defaults
			return mod;
		}
		mod.u = u;
		mod.w = w;
		mod.omegaa = omegaa;
		mod.omegab = omegab;
		return mod;
	}

	// ------------------------------
	public Alphas alphaUtilise(int n , double omega, double Tr, double c1, double c2, double c3){
		// Returns alpha(Tr) and dalpha = d(alpha)/dT for correlation n; an n outside 0-8 returns
		// an Alphas with no field set.
		Alphas fonctionalpha = new Alphas();
		//----------- For Mathias Copeman ------------
		if(super.debug) System.out.println("FUNCTION ALPHA MC C1: "+super.mixc1 + "\t" + "MC C2: "+super.mixc2 + "\t" + "MC C3: "+super.mixc3);


		switch(n) {
		//SOAVE I 72
		case 0: 
			// Example: omega = 0 gives m = 0.48; at Tr = 0.81, √Tr = 0.9, so alpha = (1 + 0.048)²
			// ≈ 1.098.
			fonctionalpha.m = 0.48 + 1.574*omega - 0.175*Math.pow(omega,2.0);   //=kappa
			fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))),2.0);
			// dalpha is d(alpha)/dT in 1/K: 2(1+m(1-sqrt Tr)) times -m/(2 sqrt(Tc T)), written
			// with Tr*Tc = T.
			fonctionalpha.dalpha = (1+fonctionalpha.m*(1-Math.pow(Tr, 0.5)))*(-fonctionalpha.m/Math.pow(super.mixTc,0.5)/Math.pow(Tr*super.mixTc,0.5));
			break;	
			//SOAVE II 79	
		case 1: 
			fonctionalpha.m = 0.4783 + 1.6337*omega - 0.317*Math.pow(omega,2.0) + 0.76*Math.pow(omega,3.0);
			fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))),2.0);
			fonctionalpha.dalpha = (1+fonctionalpha.m*(1-Math.pow(Tr, 0.5)))*(-fonctionalpha.m/Math.pow(super.mixTc,0.5)/Math.pow(Tr*super.mixTc,0.5));
			break;
		//PENG ROBINSON PR76
		case 2: 
			fonctionalpha.m = 0.37464 + 1.54226*omega - 0.26992*Math.pow(omega,2.0);
			fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))),2.0);
			fonctionalpha.dalpha = (1+fonctionalpha.m*(1-Math.pow(Tr, 0.5)))*(-fonctionalpha.m/Math.pow(super.mixTc,0.5)/Math.pow(Tr*super.mixTc,0.5));
			break;
		//HAYDEN O'CONNEL HOC	
		case 3: 
			// The m correlation switches at omega = 0.4; both branches then use the same alpha and
			// derivative formulas.
			if( omega < 0.4){
				fonctionalpha.m = 0.418 + 1.58*omega - 0.58*Math.pow(omega,2.0);
				fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))),2.0);
				fonctionalpha.dalpha = (1+fonctionalpha.m*(1-Math.pow(Tr, 0.5)))*(-fonctionalpha.m/Math.pow(super.mixTc,0.5)/Math.pow(Tr*super.mixTc,0.5));
				}
			else{
				fonctionalpha.m = 0.212 + 2.2*omega - 0.831*Math.pow(omega,2.0);
				fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))),2.0);
				fonctionalpha.dalpha = (1+fonctionalpha.m*(1-Math.pow(Tr, 0.5)))*(-fonctionalpha.m/Math.pow(super.mixTc,0.5)/Math.pow(Tr*super.mixTc,0.5));
			}
			break;




		//TWU Tw=0
		case 4: 
			// Cases 4 and 5 leave m at 0; dalpha comes from d(alpha_k)/dTr = alpha_k (N(M-1)/Tr -
			// L N M Tr^(NM-1)).
			double alpha0,alpha1,dalpha0,dalpha1;
			double L0,L1,M0,M1,N0,N1;
			// Separate parameter sets below and above the critical temperature, each for the two
			// reference curves alpha0 and alpha1.
			if( Tr<=1){
				L0 = 0.125283;
				M0 = 0.911807;
				N0 = 1.948153;
				L1 = 0.511614;
				M1 = 0.784054;
				N1 = 2.812522;
				alpha1 = Math.pow(Tr,(N1*(M1-1)))*Math.exp(L1*(1-Math.pow(Tr,N1*M1)));
				alpha0 = Math.pow(Tr,(N0*(M0-1)))*Math.exp(L0*(1-Math.pow(Tr,N0*M0)));
			}
			else{
				L0 = 0.401219;
				M0 = 4.963075;
				N0 = -2.0;
				L1 = 0.024955;
				M1 = 1.248088;
				N1 = -8.0;
				alpha1 = Math.pow(Tr,(N1*(M1-1)))*Math.exp(L1*(1-Math.pow(Tr,N1*M1)));
				alpha0 = Math.pow(Tr,(N0*(M0-1)))*Math.exp(L0*(1-Math.pow(Tr,N0*M0)));
			}
			// alpha is interpolated linearly in omega between the two reference curves.
			fonctionalpha.alpha = alpha0+omega*(alpha1-alpha0);
			dalpha0 = alpha0*(N0*(M0-1)/Tr - L0*N0*M0*Math.pow(Tr,N0*M0-1));
			dalpha1 = alpha1*(N1*(M1-1)/Tr - L1*N1*M1*Math.pow(Tr,N1*M1-1));
			// The derivative is taken in Tr, so dividing by mixTc converts it to a per-temperature
			// derivative.
			fonctionalpha.dalpha = (dalpha0+omega*(dalpha1-dalpha0))/super.mixTc;
			break;
		//TWU Tw=1
		case 5: 
			if( Tr<=1){
				L0 = 0.141599;
				M0 = 0.919422;
				N0 = 2.496441;
				L1 = 0.500315;
				M1 = 0.799457;
				N1 = 3.29179;
				alpha1 = Math.pow(Tr,(N1*(M1-1)))*Math.exp(L1*(1-Math.pow(Tr,N1*M1)));
				alpha0 = Math.pow(Tr,(N0*(M0-1)))*Math.exp(L0*(1-Math.pow(Tr,N0*M0)));
			}
			else{
				L0 = 0.441411;
				M0 = 6.500018;
				N0 = -2.0;
				L1 = 0.03258;
				M1 = 1.289098;
				N1 = -8.0;
				alpha1 = Math.pow(Tr,(N1*(M1-1)))*Math.exp(L1*(1-Math.pow(Tr,N1*M1)));
				alpha0 = Math.pow(Tr,(N0*(M0-1)))*Math.exp(L0*(1-Math.pow(Tr,N0*M0)));
			}
			fonctionalpha.alpha = alpha0+omega*(alpha1-alpha0);
			dalpha0 = alpha0*(N0*(M0-1)/Tr - L0*N0*M0*Math.pow(Tr,N0*M0-1));
			dalpha1 = alpha1*(N1*(M1-1)/Tr - L1*N1*M1*Math.pow(Tr,N1*M1-1));
			fonctionalpha.dalpha = (dalpha0+omega*(dalpha1-dalpha0))/super.mixTc;
			break;
		//STRYJEK­VERA SV2
		case 6: 
			double c0;
			c0 = 0.378893 + 1.4897153*omega-0.17131848* omega*omega+0.0196554* Math.pow(omega,3.0);
			fonctionalpha.m = c0+c1*(1+Math.pow(Tr,0.5))*(0.7-Tr);
			fonctionalpha.alpha = Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))),2.0);
			// m depends on Tr here: dm/dTr = c1((0.7-Tr)/(2 sqrt Tr) - (1+sqrt Tr)).
			fonctionalpha.dalpha = (1+fonctionalpha.m*(1-Math.pow(Tr, 0.5)))*(-fonctionalpha.m/Math.pow(super.mixTc,0.5)/Math.pow(Tr*super.mixTc,0.5)
					+ 2*(1-Math.pow(Tr, 0.5))*c1*((0.7-Tr)/(2*Math.pow(Tr, 0.5))-(1+Math.pow(Tr, 0.5)))/super.mixTc);
			break;
		//MATHIAS-COPEMAN MC	
		case 7: 
			// --- function of 3 parameters --------------------	
			if( Tr<=1){
				// Below Tc all three parameters enter as a cubic in (1-√Tr); above Tc only c1 is
				// kept, and both forms give alpha = 1 at Tr = 1.
				fonctionalpha.alpha = Math.pow(
						(1+c1*(1-Math.pow(Tr,0.5)) + c2*Math.pow((1-Math.pow(Tr,0.5)),2.0) + c3*Math.pow((1-Math.pow(Tr,0.5)),3.0)), 
						2);
				fonctionalpha.dalpha = 2*(1+c1*(1-Math.pow(Tr,0.5)) + c2*Math.pow((1-Math.pow(Tr,0.5)),2.0) + c3*Math.pow((1-Math.pow(Tr,0.5)),3.0))*(
						- 0.5/Math.pow(super.mixTc,0.5)*Math.pow((Tr*super.mixTc), -0.5)*c1
						+ 2*c2*(1-Math.pow(Tr,0.5))*(- 0.5/Math.pow(super.mixTc,0.5)*Math.pow((Tr*super.mixTc), -0.5) )
						+ 3*c3*Math.pow((1-Math.pow(Tr,0.5)),2.0)*(- 0.5/Math.pow(super.mixTc,0.5)*Math.pow((Tr*super.mixTc), -0.5) )
						);
			}
			else{
				// Supercritical branch: same form as Soave with m replaced by c1.
				fonctionalpha.alpha = Math.pow((1+c1*(1-Math.pow(Tr,0.5))), 2);
				fonctionalpha.dalpha = (1+c1*(1-Math.pow(Tr, 0.5)))*(-c1/Math.pow(super.mixTc,0.5)/Math.pow(Tr*super.mixTc,0.5));
			}
			break;
		case 8: 
			//ROBINSON-PENG MRPV
			fonctionalpha.m = 0.452413 + 1.30982*omega - 0.296937*Math.pow(omega,2.0);   //=kappa
			fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))),2.0);
			fonctionalpha.dalpha = (1+fonctionalpha.m*(1-Math.pow(Tr, 0.5)))*(-fonctionalpha.m/Math.pow(super.mixTc,0.5)/Math.pow(Tr*super.mixTc,0.5));
			break;
		}
		return fonctionalpha;
	}


	// --- Fonction Cp gaz moleculaire generalisee ---------------------------------------------------
	public static CpGeneralisee fonctionCp(int n,double T){
		// Each case gives Cp and Cp/T at T; only case 1 sets non-zero h0 and s0, and an n outside
		// 0-17 returns the object with no field set.
		CpGeneralisee Cp = new CpGeneralisee();
		switch(n) {
		//HOR-ETHANE-2
		case 0: 
			Cp.Cp = 83.15-1863/(Math.pow(T,0.5))+17445/T;
			// CpT = Cp/T is the integrand for entropy, as Cp is for enthalpy.
			Cp.CpT = (83.15-1863/(Math.pow(T,0.5))+17445/T)/T;
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;
		case 1:
			//EAU-1 
			Cp.Cp = 18.036-4.474*Math.pow(10,-5)*T+158.08/(Math.pow(T,0.5));
			Cp.CpT = (18.036-4.474*Math.pow(10,-5)*T+158.08/(Math.pow(T,0.5)))/T;
			Cp.h0 = 22301; 
			Cp.s0 = 120.7; 
			break;
		//ZABRANSKY-MCA 
		case 2: 
			Cp.Cp = 4+5.5728/(T*T)*Math.exp(-222/T)+10.385/(T*T)*Math.exp(-1010/T)+12.554/(T*T)*Math.exp(-2450/T);
			Cp.CpT = (4+5.5728/(T*T)*Math.exp(-222/T) +10.385/(T*T)*Math.exp(-1010/T) +12.554/(T*T)*Math.exp(-2450/T))/T;
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;	
			//REID-MOD3 
		case 3: 
			Cp.Cp = -39.09957+0.7222719*T-0.0006516371*T*T;
			Cp.CpT = (-39.09957+0.7222719*T-0.0006516371*T*T)/T; 
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;
		//HOR-R21
		case 4: 
			Cp.Cp = (41600+301400*Math.pow(1461.7/T/Math.sinh(1461.7/T) ,2)+180950*Math.pow(-668.8/T/Math.cosh(-668.8/T) ,2))/1000; 
			Cp.CpT = (41600+301400*Math.pow(1461.7/T/Math.sinh(1461.7/T) ,2)+180950*Math.pow(-668.8/T/Math.cosh(-668.8/T) ,2))/T/1000;
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;
		//HOR-R161
		case 5: 
			Cp.Cp = (71340+243000*Math.pow(1630/T/Math.sinh(1630/T),2)+150330*Math.pow(730.42/T/Math.cosh(730.42/T),2))/1000;
			Cp.CpT = (71340+243000*Math.pow(1630/T/Math.sinh(1630/T),2) +150330*Math.pow((730.42/T/Math.cosh(730.42/T)),2))/T/1000;
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;
		//ANTOINE-C6H6
		case 6: 
			Cp.Cp = (34090+72460*Math.pow(1723/T/Math.sinh(1723/T),2)+44800*Math.pow(780.5/T/Math.cosh(780.5/T),2))/1000; 
			Cp.CpT = (34090 +72460*Math.pow(1723/T/Math.sinh(1723/T),2) +44800*Math.pow((780.5/T/Math.cosh(780.5/T)),2))/T/1000;
			Cp.h0 = 0;
			Cp.s0 = 0;
			break;
		//HOR-C5H10
		case 7: 
			Cp.Cp = (33261+24919*Math.pow(1112.2/T/Math.sinh(1112.2/T),2)+9253.4*Math.pow(559.2/T/Math.cosh(559.2/T),2))/1000; 
			Cp.CpT = (33261 +24919*Math.pow(1112.2/T/Math.sinh(1112.2/T),2) +9253.4*Math.pow((559.2/T/Math.cosh(559.2/T)),2))/T/1000;
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;
		case 8: 
			//HOR-R152a
			Cp.Cp = (44373+131190*Math.pow(1642.2/T/Math.sinh(1642.2/T),2)+85441*Math.pow(738.77/T/Math.cosh(738.77/T),2))/1000; 
			Cp.CpT = (44373 +131190*Math.pow(1642.2/T/Math.sinh(1642.2/T),2) +85441*Math.pow((738.77/T/Math.cosh(738.77/T)),2))/T/1000;
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;
		//HOR-R290
		case 9: 
			Cp.Cp = (45769+203850*Math.pow(665.82/T/Math.sinh(665.82/T),2)+134740*Math.pow(277.6/T/Math.cosh(277.6/T),2))/1000; 
			Cp.CpT = (45769+203850*Math.pow(665.82/T/Math.sinh(665.82/T),2)  +134740*Math.pow((277.6/T/Math.cosh(277.6/T)),2))/T/1000;
			Cp.h0 = 0;
			Cp.s0 = 0;
			break;
			//LIST R12
		case 10: 
			Cp.Cp = (122300+198400*Math.pow(797.82/T/Math.sinh(797.82/T),2)+94756*Math.pow(408.2/T/Math.cosh(408.2/T),2))/1000;
			Cp.CpT = (122300+198400*Math.pow(797.82/T/Math.sinh(797.82/T),2) +94756*Math.pow((408.2/T/Math.cosh(408.2/T)),2))/T/1000;
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;
		case 11: 
			//FLOREZ S365MFC S118365
			Cp.Cp = (8.314472)*(4+17.47*(569/T)*(569/T)*Math.exp(569/T)/(Math.pow((Math.exp(569/T)-1),2)) +16.29*(2232/T)*(2232/T)*Math.exp(2232/T)/(Math.pow((Math.exp(2232/T)-1),2)) );
			Cp.CpT = (8.314472)*(4+17.47*(569/T)*(569/T)*Math.exp(569/T)/(Math.pow((Math.exp(569/T)-1),2)) +16.29*(2232/T)*(2232/T)*Math.exp(2232/T)/(Math.pow((Math.exp(2232/T)-1),2)))/T;
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;
			//HERRERA-ZH ZHTL	
		case 12: 
			Cp.Cp = (58140+286300*Math.pow(1440.6/T/Math.sinh(1440.6/T),2)+189800*Math.pow(-650.43/T/Math.cosh(-650.43/T),2))/1000;
			Cp.CpT = (58140+286300*Math.pow(1440.6/T/Math.sinh(1440.6/T),2) +189800*Math.pow((-650.43/T/Math.cosh(-650.43/T)),2))/1000/T;
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;
		//MARTIN-ZH ZH2TL	
		case 13: 
			Cp.Cp = 5.3+0.03973*T-1.859e-5*(T*T);
			Cp.CpT = (5.3+0.03973*T-1.859e-5*(T*T))/T; 
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;
			//TRC-NH3	
		case 14: 
			Cp.Cp = (33427.0+48980.0*Math.pow(2036.0/T/Math.sinh(2036.0/T),2)
					+22560.0*Math.pow(882.0/T/Math.cosh(882.0/T),2))/1000;
			Cp.CpT = (33427.0 +48980.0*Math.pow(2036.0/T/Math.sinh(2036.0/T), 2)
					+22560.0*Math.pow((882/T/Math.cosh(882/T)), 2))/1000/T;
			Cp.h0 = 0;
			Cp.s0 = 0;
			break;
			//TRC-R170
		case 15: 
			Cp.Cp = (51480.0+144200.0*Math.pow(1603.4/T/Math.sinh(1603.4/T),2) 
					+77470.0*Math.pow(725.4/T/Math.cosh(725.4/T),2))/1000;
			Cp.CpT = (51480.0+144200.0*Math.pow(1603.4/T/Math.sinh(1603.4/T),2) 
					+77470.0*Math.pow((725.4/T/Math.cosh(725.4/T)),2))/1000/T;
			Cp.h0 = 0;
			Cp.s0 = 0;
			break;
			//FLOREZ S227EA S118227	
		case 16: 
			Cp.Cp = 8.314472*(4+11.43*(403/T)*(403/T)*Math.exp(403/T)/(Math.pow((Math.exp(403/T)-1),2)) 
					+12.83*(1428/T)*(1428/T)*Math.exp(1428/T)/(Math.pow((Math.exp(1428/T)-1),2)) );
			Cp.CpT = 8.314472*(4+11.43*(403/T)*(403/T)*Math.exp(403/T)/(Math.pow((Math.exp(403/T)-1),2)) 
					+12.83*(1428/T)*(1428/T)*Math.exp(1428/T)/(Math.pow((Math.exp(1428/T)-1),2)))/T;
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;
			//Perry R1234yf S138YF
		case 17: 
			Cp.Cp = 8.314472*(5.944+7.549*(718/T)*(718/T)*Math.exp(718/T)/(Math.pow((Math.exp(718/T)-1),2)) 
					+1.537*(877/T)*(877/T)*Math.exp(877/T)/(Math.pow((Math.exp(877/T)-1),2))
					+2.03*(4465/T)*(4465/T)*Math.exp(4465/T)/(Math.pow((Math.exp(4465/T)-1),2))
					+7.455*(1755/T)*(1755/T)*Math.exp(1755/T)/(Math.pow((Math.exp(1755/T)-1),2)) );
			Cp.CpT = 8.314472*(5.944+7.549*(718/T)*(718/T)*Math.exp(718/T)/(Math.pow((Math.exp(718/T)-1),2)) 
					+1.537*(877/T)*(877/T)*Math.exp(877/T)/(Math.pow((Math.exp(877/T)-1),2))
					+2.03*(4465/T)*(4465/T)*Math.exp(4465/T)/(Math.pow((Math.exp(4465/T)-1),2))
					+7.455*(1755/T)*(1755/T)*Math.exp(1755/T)/(Math.pow((Math.exp(1755/T)-1),2)))/T;
			Cp.h0 = 0; 
			Cp.s0 = 0;
			break;
		}	
		return Cp;
	}


	//-------------------------------------------------------------------
	public EnthalpieEntropie methodeTrapezes( int nbtrapezes, double x1, double x2, double P){
		CpGeneralisee f1 = new CpGeneralisee();
		CpGeneralisee f2 = new CpGeneralisee();
		EnthalpieEntropie hs = new EnthalpieEntropie();
		double pas, borneinf, bornesup;
		double aireh = 0;
		double aires = 0;
		// Step width; e.g. x1 = 298, x2 = 398 with 1000 trapezoids gives 0.1 K per step.
		pas = (x2-x1)/nbtrapezes;
		int cas = numeroCas(super.compProp[0].name);
		// codeCp == 2 builds Cp from the component's own A..E coefficients in the sinh/cosh form;
		// otherwise the correlation chosen by numeroCas from the component name is used.
		if( super.compProp[0].codeCp == 2 ){
			for( int i=0; i<nbtrapezes; i++){
				borneinf = x1 + i*pas;
				bornesup = borneinf + pas;
				f1.Cp = (super.compProp[0].A + super.compProp[0].B*Math.pow((super.compProp[0].C/borneinf/Math.sinh(super.compProp[0].C/borneinf)),2)
						+ super.compProp[0].D*Math.pow((super.compProp[0].E/borneinf/Math.cosh(super.compProp[0].E/borneinf)),2))/1000; 
				f2.Cp = (super.compProp[0].A + super.compProp[0].B*Math.pow((super.compProp[0].C/bornesup/Math.sinh(super.compProp[0].C/bornesup)),2)
						+ super.compProp[0].D*Math.pow((super.compProp[0].E/bornesup/Math.cosh(super.compProp[0].E/bornesup)),2))/1000; 
				f1.CpT = f1.Cp/borneinf;
				f2.CpT = f2.Cp/bornesup;
				// Each trapezoid adds step × mean of the two end values, for ∫Cp dT and ∫Cp/T dT.
				aireh += pas*(f1.Cp+f2.Cp)/2.0;
				aires += pas*(f1.CpT+f2.CpT)/2.0;
			}
			hs.h = aireh;
			// The ideal-gas pressure term -R·ln P is subtracted from the integrated entropy.
			hs.s = aires -R*Math.log(P);
			return hs;
		}
		else{
			for( int i=0; i<nbtrapezes; i++){
				borneinf = x1 + i*pas;
				bornesup = borneinf + pas;
				f1 = fonctionCp( cas, borneinf);
				f2 = fonctionCp( cas, bornesup);
				aireh += pas*(f1.Cp+f2.Cp)/2.0;
				aires += pas*(f1.CpT+f2.CpT)/2.0;
			}
			hs.h = aireh;
			hs.s = aires -R*Math.log(P);
			return hs;
		}
	}




	//============================================================================
	public double[] calcC(){
		double[] res = new double[3];
		// Length 4 for three unknowns used from index 1.
		double[] init = new double[4];  /* array initial values must be passed						*/
		super.callFunction = "adjustmentMC";
		// Starting values for c1, c2, c3.
		init[1] = 1.0;
		init[2] = -1.0;
		init[3] = 1.0;
		double[] resultat = solveWithMinPack(3, super.callFunction, init, 1.e-6);
		// The solved parameters are copied into a plain 0-based array of three.
		res[0] = resultat[1];
		res[1] = resultat[2];
		res[2] = resultat[3];
		return res;
	}



	//===================================================================================
	/* Résolution de L'équation d'état 
	 *    pour tous les types de fluides à une température fixée
	 */
	public OutputPv Tfixe(double P, double T, double u, double w,
			double r1, double r2, double epsilon, double a, double b){
		double PSave=0.0,vLSave=0.0,vVSave=0.0,vISave=0.0, critereSave=1.0;
		double vV,vL,vI,fugaciteV,fugaciteL;
		OutputPv CondEqui= new OutputPv();
		Ede modele;
		ResultatCardan Z;   

		double critere = 1.0;
		// Successive substitution: each pass multiplies P by φL/φV and stops when |φL/φV - 1| ≤
		// epsilon or after 1000 passes.
		for(int compteur = 0;critere > epsilon && compteur<1000;compteur++){
			modele = equationdEtat(P, T, u, w, a,b);
			Z = cubique(modele.A, modele.B, modele.C, modele.D);

			vV = Z.ZV*R*T/P;
			vL = Z.ZL*R*T/P;
			vI = Z.ZI*R*T/P;

			fugaciteL = calculFugacite(P,T,r1,r2,a,b,Z.ZL);
			fugaciteV = calculFugacite(P,T,r1,r2,a,b,Z.ZV);
			critere = Math.abs(fugaciteL/fugaciteV - 1);
			// The saved values belong to the P just evaluated, not to the updated P, so the
			// returned pressure, volumes and criterion stay consistent.
			PSave = P;
			vLSave = vL;
			vVSave =vV;
			vISave= vI;
			critereSave =  critere;
			// Example: φL/φV = 1.02 at P = 1.0e5 gives next P = 1.02e5.
			P = P*(fugaciteL/fugaciteV);
		}
		CondEqui.P = PSave;
		CondEqui.vL = vLSave;
		CondEqui.vV = vVSave;
		CondEqui.critere = critereSave;
		CondEqui.vI = vISave;
		return CondEqui;
	}




	// ---------------------------------------------------------------------------------------------------
	//                           O B J E C T    A D J U S T M E N T 
	// ---------------------------------------------------------------------------------------------------
	public double objFunction(double c1, double c2, double c3, int numComp){
		double res;
		double P;
		double epsilon = 1.0e-6;
		OutputPv condEqui;
		//---------------------------------------------	
		int i = numComp;
		// The model is built from component i's own critical data, not from the mix* fields used
		// by calcSubstance.
		super.mod = modeleUtilise(super.nbmodele, super.compProp[i].omega, 
				super.compProp[i].Tc, super.compProp[i].Pc, super.compProp[i].Zc);
		super.solR = r1r2(super.mod.u, super.mod.w);

		super.mixb = super.mod.omegab*R * super.compProp[i].Tc /super.compProp[i].Pc;

		double sum = 0.0;
		// Each experimental temperature is matched against the equilibrium computed with the trial
		// c1, c2, c3.
		for(int j=0; j<super.compProp[i].nbexp; j++){
			super.Tr = super.compProp[i].Texp[j]/super.compProp[i].Tc;
			super.mixac = super.mod.omegaa*Math.pow(R,2.0)*
			Math.pow(super.compProp[i].Tc,2.0)/super.compProp[i].Pc;
			super.fonctionalphas = alphaUtilise(super.nbalpha, super.compProp[i].omega, super.Tr, c1, c2, c3);
			super.mixalpha = super.fonctionalphas.alpha;
			super.mixa = super.mixac * super.mixalpha;
			
			// initial estimate of the saturation pressure
			double INT = 5.92714 - 6.09648/super.Tr
			- 1.28862*Math.log(super.Tr) + 0.169347*Math.pow(super.Tr, 6.0)
			+ super.compProp[i].omega*(15.2518 - 15.6875/super.Tr 
					- 13.4721*Math.log(super.Tr) + 0.43577*Math.pow(super.Tr, 6.0));
			P = Math.exp(INT)*super.compProp[i].Pc;  
			// The acentric-factor estimate above seeds the fixed-point iteration for the
			// equilibrium pressure at Texp[j].
			condEqui = Tfixe(P, super.compProp[i].Texp[j], super.mod.u, super.mod.w, super.solR.r1, super.solR.r2, epsilon, super.mixa, super.mixb);
			double diff_Psat,diff_vL, diff_Hvap;

			// A zero experimental value means "not measured", and that term contributes nothing.
			if(super.compProp[i].Pexp[j] == 0){ diff_Psat = 0.0;}
			else{ diff_Psat = ((condEqui.P - super.compProp[i].Pexp[j]));}

			if(super.compProp[i].VsatL_exp[j] == 0) {diff_vL = 0;}
			else {diff_vL = (condEqui.vL - super.compProp[i].VsatL_exp[j]);}

			// The heat-of-vaporisation term is compared with P·(vV - vL) from the computed
			// equilibrium.
			if(super.compProp[i].Hvap_exp[j] == 0.0){diff_Hvap = 0.0;}
			else{ diff_Hvap = (condEqui.P*condEqui.vV - condEqui.P*condEqui.vL 
					- super.compProp[i].Hvap_exp[j]);}
			sum += Math.pow(diff_Psat,2.0) + Math.pow(diff_vL,2.0) + Math.pow(diff_Hvap,2.0);
		}
		// Example: nbexp = 10 and sum = 49 give √49/(10-3) = 1.
		res = Math.pow(sum,0.5)/(super.compProp[0].nbexp-3);
		return res;
	}

	public int numeroCas(String nom){
		// Maps a component name, ignoring case, to a fonctionCp case number; an unmatched name
		// gives 2, e.g. "nh3" gives 14.
		int cas = 2;
		if(nom.equalsIgnoreCase("R245fa")) cas = 2;
		if(nom.equalsIgnoreCase("cyclopentane")) cas = 4;
		if(nom.equalsIgnoreCase("R600")) cas = 5;
		if(nom.equalsIgnoreCase("R40")) cas = 6;
		if(nom.equalsIgnoreCase("NO2")) cas = 7;
		if(nom.equalsIgnoreCase("R161")) cas = 8;
		if(nom.equalsIgnoreCase("R1216")) cas = 9;
		if(nom.equalsIgnoreCase("R610")) cas = 10;
		if(nom.equalsIgnoreCase("R365mfc")) cas = 11;
		if(nom.equalsIgnoreCase("toluene")) cas = 12;
		if(nom.equalsIgnoreCase("R236ea")) cas = 13;
		if(nom.equalsIgnoreCase("NH3")) cas = 14;
		if(nom.equalsIgnoreCase("Dimethylether")) cas = 15;
		if(nom.equalsIgnoreCase("R227ea")) cas = 16;
		if(nom.equalsIgnoreCase("R1234yf")) cas = 17;
		return cas;
	}
	//-----------------------------------------------------------------------------
}
