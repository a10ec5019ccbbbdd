package lanreTo;

//ce programme calcule le volume, la masse volumique, le titre, l'enthalpie et l'entropie
//d'un fluide pur donné pour une température et une pression fournies
// h et s = gaz parfait + résiduel
public class CalculHS {

  public static void main (String[] args) {
	
	//position des diverses données dans la fonction Cp
	int fluide= 3;

	// caractéristique du corps pur considéré
	double Tc=358.;
	double Pc= 3.136e6;
	double omega= 0.3529;
	// Zc from omega; with omega 0.3529 this gives about 0.3046. Only models 3 and 4 read it.
	double Zc= 0.329032-0.076799*omega+0.0211947*omega*omega;
	double R= 8.314472471;
	//les params c1, c2 et c3 ne servent que pour le cas ou alpha est donnee par d autres correlations empiriques
	double c1= 0.;
	double c2= 0.;
	double c3= 0.;
	//point de calcul (proche de la pression de saturation)
	double P= 3.01678200390131e6;
	double T= 357.01;
	//systeme de valeur de reference pour les calcul de entropie etc
	double Tref=298.15;
	double Pref= 100000.;

		//taille des subdivisions pour le calcul de l integral dans methode des trapezes
	int nbtrapezes= 1000;

		//choix du modèle utilisé (voir fonction dédiée)
		int nbmodele= 2;
		int nbalpha= 2;

		Modeles mod = modeleUtilise(nbmodele, omega, Tc, Pc, Zc, R);
		SolutionR solR= r1r2( mod.u, mod.w);
		double epsilon= 1.e-12;

		//le covolume b
		double b= mod.omegab*R*Tc/Pc;

	
	System.out.print("Temperature" + "\t" + "Pression" + "\t" + "v" + "\t"  + "Rho" + "\t" + "titre" + "\t" + "h" + "\t" + "s" + "\t");
	System.out.println(" ");


		//calcul de l'alpha a la temperature choisie

		//temperature reduite a la temperature choisie Tr
		double Tr= T/Tc;
		//temperature reduite de référence
		double Trref= Tref/Tc;


		//calcul de ac, constante indépendante de T et P
		double ac= mod.omegaa*(Math.pow(R, 2))*(Math.pow(Tc, 2))/Pc;

		//choix de la facon de calculer alpha (voir fonction dédiée)
		Alphas fonctionalphas = alphaUtilise (nbalpha, omega, Tr, c1, c2, c3);
		double alpha= fonctionalphas.alpha;
		double m= fonctionalphas.m;

		//a est fonction de la T via le alpha
		double a= ac*alpha;
		//dérivée de a par rapport a T : terme en m, plus dalpha (d alpha/dTr) des cas qui le donnent
		double dadt =  ac*((1+m*(1-Math.pow(Tr,0.5)))*(-m/Math.pow(Tc, 0.5)/Math.pow(T, 0.5))+fonctionalphas.dalpha/Tc);

		//Z est sous la forme Ax^3+Bx^2+Cx+D=0

		Ede equationdEtat= equationdEtat(P, T, mod.u, mod.w, a, b, R);
		//calcul des solution de Z via la méthode de Cardan
		ResultatCardan Z= cubique(equationdEtat.A, equationdEtat.B, equationdEtat.C, equationdEtat.D);

		//calcul des v a partir des valeurs de Z
		double vV= Z.ZV*R*T/P;
		double vL= Z.ZL*R*T/P;
		double vI= Z.ZI*R*T/P;
		double v;
		//titre de vapeur
		double x;
		//T<Tc
		if(T<=Tc)
		{
		//condition initiale : correlation de pression de vapeur P0= Pc*exp(INT)
		double INT= 5.92714-6.09648/Tr-1.28862*Math.log(Tr)+0.169347*Math.pow(Tr, 6.)+omega*(15.2518-15.6875/Tr-13.4721*Math.log(Tr)+0.43577*Math.pow(Tr, 6.));
		// Starting pressure for the fugacity iteration in Tfixe; only the pressure it returns
		// decides the phase below.
		double P0= Math.exp(INT)*Pc;

		//application de la fcts tfixe qui calcul la pression de vap
		OutputPv condEqui= Tfixe(P0,  T, mod.u, mod.w, solR.r1, solR.r2, epsilon, a , b , R);
			//2 possibilités selon que la pression d entree est plus grande/petite que la pression d'équilibre
			if(P>condEqui.P){
				// Above the equilibrium pressure the smallest root is taken (liquid, x=0);
				// otherwise the largest (vapour, x=1).
				v= vL;
				x= 0.;
			} else {
				v= vV;
				x= 1.;
			}
		}	else {
				v= vL;
				x= 1.;
		}
		double Rho=1/v;

		// fonctionCp gives zeros for any fluid index other than 0 and 1, so with fluide 3 both
		// these reference values and the ideal-gas integrals are 0.
		CpGeneralisee h0S0= fonctionCp(fluide, Tref );
		double h0= h0S0.h0; double s0=h0S0.s0;
		// integration par la methode des trapezes de Tref a T
		EnthalpieEntropie hSIdeal= methodeTrapezes(fluide, nbtrapezes, Tref, T);
		EnthalpieEntropie hSRes= new EnthalpieEntropie();
		// Residual term of the generic cubic written with r1 and r2 (see SolutionR.lnRapport); the
		// log needs (v-b*r1)/(v-b*r2) > 0.
		hSRes.h= P*v-R*T+(a-dadt*T)/b*SolutionR.lnRapport(v, b, solR.r1, solR.r2);
		hSRes.s=R*Math.log((v-b)*P/(R*T))-dadt/b*SolutionR.lnRapport(v, b, solR.r1, solR.r2);
													  
		//somme des parts gaz parfait, résiduelle et de référence
		EnthalpieEntropie hS= new EnthalpieEntropie();
		hS.h= hSIdeal.h+hSRes.h+h0;
		// The -R*ln(P/Pref) term moves the ideal-gas entropy from Pref to P; enthalpy needs no
		// such term.
		hS.s= hSIdeal.s+hSRes.s-R*Math.log(P/Pref)+s0;

		System.out.print(T+"\t");
		System.out.print(P+"\t");
		System.out.print(v +"\t");
		System.out.print(Rho +"\t");
		System.out.print(x+"\t");
		System.out.print(hS.h +"\t");
		System.out.print(hS.s +"\t");
		System.out.println(" ");
	}

	///*****************FONCTIONS************************************/////

	/*
	 *Cette fonction resout ax^3+bx^2+cx+d=0 par la methode de Cardan
	 *retourne les racines ZL, ZI et ZV
	 */
		public static ResultatCardan cubique( double a, double b, double c, double d){

		ResultatCardan resultat= new ResultatCardan();
		// Substituting x = t - b/(3a) gives the depressed cubic t^3 + p t + q = 0; a must be
		// nonzero.
		double p= c/a-Math.pow(b, 2.)/(3*Math.pow(a, 2.));
		double q= 2*Math.pow(b, 3.)/(27*Math.pow(a, 3.))-b*c/(3*Math.pow(a, 2.))+d/a;
		//discriminant
		double gDelta= 4*Math.pow(p, 3.)+27*Math.pow(q, 2.);
		// m and n are only used when gDelta >= 0; for a negative gDelta the square root is NaN.
		double m= -q/2+0.5*Math.sqrt(gDelta/27);
		double n= -q/2-0.5*Math.sqrt(gDelta/27);
		// Math.pow returns NaN for a negative base with exponent 1/3, hence the absolute value and
		// the sign restored below.
		double u= Math.pow(Math.abs(m), 1./3);
		double v= Math.pow(Math.abs(n), 1./3);

		//une seule racine reelle
		if(gDelta>0){
			if(m<0){
				u= -u;
			}
			if(n<0){
				v= -v;
			}
			double x= u+v;
			x= x-b/(3*a);
			// The single real root is given as both liquid and vapour, so their fugacities come
			// out equal.
			resultat.ZL= x;
			resultat.ZI= 0.;
			resultat.ZV= x;
			return resultat;
		}
		//racine double
		if(gDelta==0){
			// All-zero b, c and d make p and q zero, and 3*q/p below would be 0/0.
			if(b==0 && c==0 && d==0){
				resultat.ZL= 0.;
				resultat.ZI= 0.;
				resultat.ZV= 0.;
				return resultat;
			}
			double x= 3*q/p;
			x= x-b/(3*a);
			double y= -3*q/(2*p);
			y= y-b/(3*a);
			resultat.ZL= x;
			resultat.ZI= 0.;
			resultat.ZV= y;
			return resultat;
		}
		//trois racines reelles : methode trigonometrique
		double k= 3*q/(2*p*Math.sqrt(-p/3));
		double theta= Math.acos(k);
		double x= 2*Math.sqrt(-p/3)*Math.cos(theta/3);
		double y= 2*Math.sqrt(-p/3)*Math.cos((theta+2*Math.PI)/3);
		double z= 2*Math.sqrt(-p/3)*Math.cos((theta+4*Math.PI)/3);
		x= x-b/(3*a);
		y= y-b/(3*a);
		z= z-b/(3*a);
		// theta lies in [0, pi], so theta/3 gives the largest root, (theta+2pi)/3 the smallest and
		// (theta+4pi)/3 the middle one.
		resultat.ZV= x;
		resultat.ZI= z;
		resultat.ZL= y;
		return resultat;
	}

	/*
	 *Cete fonction permet d optenir les coefficients de l'equation d etat cubique Ax^3+Bx^2+Cx+D=0
	 *@P p in [Pa]
	 *@T temperature en [K]
	 *@param u parametre u du modele
	 *@param w parametre w du modele
	 *@param a a i j
	 *@param b b i j
	 */
		public static Ede equationdEtat( double P, double T, double u, double w, double a, double b, double R ){
		
		Ede equation =new Ede() ;
		// Coefficients of P(v-b)(v^2+ubv+wb^2) = RT(v^2+ubv+wb^2) - a(v-b) with v = Z*R*T/P
		// substituted, so the roots are Z values.
		equation.A= P*Math.pow(R*T/P, 3.);
		equation.B= (P*b*u-b*P-R*T)*Math.pow(R*T/P, 2.);
		equation.C= (b*b*w*P-P*(b*b*u)-R*T*b*u+a)*(R*T)/P;
		equation.D= (-b*b*b*P*w-R*T*b*b*w-a*b);

		return equation;
	}
	/*
	 *Cete fonction permet d optenir le coefficient de fugacite d'une phase en sachant son facteur de compressilite Z
	 *@P p in [Pa]
	 *@T temperature en [K]
	 *@param r1 r1
	 *@param r2 r2
	 *@param a a i j
	 *@param b b i j
	 *@paramZ facteur de compressilite
	 */
	 
		public static double calculFugacite( double P, double T, double r1, double r2, double a, double b, double Z, double R){
		
		//volume molaire
		double v= Z*R*T/P;

		//calcul du lphi
		double lnphi= Z-1-Math.log(P*(v-b)/(R*T))+a/(b*R*T)*SolutionR.lnRapport(v, b, r1, r2);
		//phi
		double phi= Math.exp(lnphi);
		return phi;
	}
	/*
	 *Cete fonction recherche la pression d'equilibre a T fixee en bouclant tant que 
	 *les fugacites liquide et vapeur ne sont pas egales
	 *@P p in [Pa]
	 *@T temperature en [K]
	 *@param u parametre u du modele
	 *@param w parametre w du modele
	 *@param r1 (-u+sqrt(u^2-4w))/2
	 *@param r2 (-u-sqrt(u^2-4w))/2
	 *@param epsilon
	 *@param a a i j
	 *@param b b i j
	 *@param R cte gaz parfait
	 */
	 
		public static OutputPv Tfixe( double P, double T, double u, double w, double r1, double r2, double epsilon, double a, double b, double R){
		
		// P is scaled by fL/fV until |fL/fV - 1| <= epsilon or 1000 passes. The result holds the
		// pressure at which the last criterion was computed, not the updated one. With a single
		// real root ZL equals ZV, so the loop stops after one pass.
		OutputPv CondEqui = new OutputPv();

		//je sauve dans des X_sub les valeurs que je veux remonter de l'etudes
		double PSave= 0.;
		double vLSave= 0;
		double vVSave= 0;
		double vISave= 0;
		double critereSave= 1.;

		double critere= 1.;

		//initialisation de la condition d arret de la boucle
		int compteur= 0;

		//test d'arret de la boucle
		while( critere >epsilon && compteur<1000){

		//recherche de l'equation d'etat
			Ede modele= equationdEtat(P, T, u, w, a, b, R);
			//calcul de Z
			ResultatCardan Z= cubique(modele.A, modele.B, modele.C, modele.D);
			//calcul des v pour les diferrentes phase

			double vV= Z.ZV*R*T/P;
			double vL= Z.ZL*R*T/P;
			double vI= Z.ZI*R*T/P;
			//calcul de la fugacité de la phase liquide
			double  fugaciteL= calculFugacite(P, T, r1, r2, a, b, Z.ZL, R);

			//calcul de la fugacité de la phase gazeuse
			double  fugaciteV= calculFugacite(P, T, r1, r2, a, b, Z.ZV, R);

			//critère d evolution
			critere= Math.abs(fugaciteL/fugaciteV-1);

			//je sauve dans des X_sub les valeurs que je veux remonter de l'etudes
			PSave=P;

			vLSave=vL;  vVSave=vV;  vISave=vI;
			critereSave=critere;

			//calcul de la nouvelle pression
			P= P*(fugaciteL/fugaciteV);
			compteur= compteur+1;
		}
		CondEqui.P= PSave;
		CondEqui.vL= vLSave;
		CondEqui.vV= vVSave;
		CondEqui.critere= critereSave;
		CondEqui.vI= vISave;
	
	return CondEqui;
	}
	//Calcul de r1 et r2 utiles pour la fugacite et les h,s residuelles
	public static SolutionR r1r2(double u, double w){
	SolutionR solR= new SolutionR();
		// Roots of r^2 + u r + w = 0; for u=2, w=-1 this gives r1 = 0.414 and r2 = -2.414. u*u <
		// 4*w gives NaN.
		solR.r1=(-u+Math.pow(u*u-4*w,0.5))/2;
		solR.r2=(-u-Math.pow(u*u-4*w,0.5))/2;
	return solR;
	}

	//je défini les autres paramètres via une fonction unique car 
	//je peux y regrouper les alphas omegas etc et ensuite appeler la fonction voulue

	public static Modeles modeleUtilise(int n, double omega, double Tc, double Pc, double Zc, double R){
		// Any n outside 0 to 5 leaves every field 0.
		Modeles  mod=new Modeles();

		switch(n)
		{
		//VW:Van der Waals
		case 0:
			mod.u= 0;
			mod.w= 0;
			mod.omegaa= 0.421875;
			mod.omegab= 0.125;
		break;
		//RK: Redlich-Kwong
		case 1:
			mod.u= 1;
			mod.w= 0;
			mod.omegaa= 0.42748;
			mod.omegab= 0.08664;
		break;
		//Peng-Robinson
		case 2:
			mod.u= 2;
			mod.w= -1;
			// For this case omegaa comes out near 0.457 and omegab near 0.0778.
			double bSurVc= (1./3)*(-1+(Math.pow((6*Math.sqrt(2)+8),(1./3)))-(Math.pow((6*Math.sqrt(2)-8),(1./3))));
			mod.omegaa= 8*(5*bSurVc+1)/(49-37*bSurVc);
				System.out.print(mod.omegaa);
			mod.omegab= bSurVc/(bSurVc+3);
			System.out.print(mod.omegab);
		break;

		case 3:
			
			//omega a et omega b a partir de Zc

			//omegab^3+(2-3Zc)omegab^2+3Zc^2 omegab-Zc^3=0
			double a1=1;
			// b1 equals 2-3Zc as in the cubic above; the largest root is taken as omegab.
			double b1= -(3*Zc-1)+1;
			double c1= 3*Zc*Zc;
			double d1= -Math.pow(Zc,3);
			 ResultatCardan omegaB = cubique(a1,b1,c1,d1);
			 mod.omegab=omegaB.ZV;
			 mod.omegaa= 1-3*Zc*(1-Zc) + 3*(1-2*Zc)*mod.omegab+Math.pow(mod.omegab, 2.);

			mod.omegac=(1-3*Zc);

			double b2= mod.omegab*R*Tc/Pc;
			double c2= mod.omegac*R*Tc/Pc;
					// Only omegac/omegab matters here, since R*Tc/Pc cancels in c2/b2.
					mod.u = 1+c2/b2;
					mod.w = -c2/b2;
		break;

		// utilisation des même formule du dessus
		case 4:
			//omegab^3+(2-3Zc)omegab^2+3Zc^2 omegab-Zc^3=0
			a1=1;
			b1= -(3*Zc-1)+1;
			c1= 3*Zc*Zc;
			d1= -Math.pow(Zc,3);
			omegaB = cubique(a1,b1,c1,d1);
			 mod.omegab=omegaB.ZV;
			 mod.omegaa= 1-3*Zc*(1-Zc) + 3*(1-2*Zc)*mod.omegab+Math.pow(mod.omegab, 2.);

			mod.omegac=(1-3*Zc+mod.omegab)/mod.omegab;

			// omegac is here 1+c/b of case 3, a plain number like u.
			 c2= mod.omegac;
				 mod.u = c2;
				 mod.w = -c2+1;
		break;

		// Zc=1/3 // utilisation des même formule du dessus
		case 5:
			//omegab^3+(2-3Zc)omegab^2+3Zc^2 omegab-Zc^3=0
			double Zcc= 1./3;
			a1=1;
			b1= -(3*Zcc-1)+1;
			c1= 3*Zcc*Zcc;
			d1= -Math.pow(Zcc,3);
			omegaB = cubique(a1,b1,c1,d1);
			 mod.omegab=omegaB.ZV;
			 mod.omegaa= 1-3*Zcc*(1-Zcc) + 3*(1-2*Zcc)*mod.omegab+Math.pow(mod.omegab, 2.);
					mod.u= 1;
					mod.w=0;

		break;
			}
		 return mod ;


	}
	//type de correlation pour alpha
	public static Alphas alphaUtilise( int n, double omega, double Tr, double c1, double c2, double c3){

		// Cases 4, 5 and 7 leave m at 0 and give d(alpha)/dTr in dalpha; case 6 gives there the
		// part that comes from dm/dTr. Any n outside 0 to 8 leaves alpha at 0.
		Alphas  fonctionalpha =new Alphas();
		
		switch (n)
		{

	//alpha= (1+m(1-sqrt(Tr)))^2 avec differentes correlations de m(omega)
	case 0:
			fonctionalpha.m= 0.480+1.574*omega-0.175*Math.pow(omega,2.);
			fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))), 2.);
	break;

	case 1:
			fonctionalpha.m= 0.4783+1.6337*omega-0.317*Math.pow(omega,2.)+0.76*Math.pow(omega,3.);
			fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))), 2.);
	break;

	case 2:
			fonctionalpha.m= 0.37464+1.54226*omega-0.26992*Math.pow(omega,2.);
			fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))), 2.);
	break;

		//correlation de m differente selon omega
		case 3:
			if (omega<0.4)
			{
				fonctionalpha.m= 0.418+1.58*omega-0.58*Math.pow(omega,2.);
				fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))), 2.);
			}
			else
			{
				fonctionalpha.m= 0.212+2.2*omega-0.831*Math.pow(omega,2.);
				fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))), 2.);
			}
		break;   

			//trois paramètres L, M, N
			//0 correspond au fluide de base // 1 correspond au fluide de composition differente
			//defini par Tr plus ou moins 1
			case 4:
			// The constant sets switch at Tr = 1; alpha is interpolated linearly in omega between
			// the two.
			double L0, M0, N0, L1, M1, N1;
			//methode differente bornee par T_r =1
				if (Tr<=1)
				{
						 L0= 0.125283;
						 M0=0.911807;
						 N0=1.948153;
						 L1=0.511614;
						 M1=0.784054;
						 N1=2.812522;
				}
				else
					{
						 L0=0.401219;
						 M0=4.963075;
						 N0=-2.;
						 L1=0.024955;
						 M1=1.248088;
						 N1=-8.;
				}
			//alpha 1 et alpha0
			double alpha1=Math.pow(Tr, (N1*(M1-1)))*Math.exp( L1*(1-Math.pow(Tr, N1*M1)));
			double alpha0=Math.pow(Tr, (N0*(M0-1)))*Math.exp( L0*(1-Math.pow(Tr, (N0*M0))));
			fonctionalpha.alpha= alpha0+omega*(alpha1-alpha0);
			// d(alpha_k)/dTr = alpha_k (N(M-1)/Tr - L N M Tr^(NM-1))
			double dalpha1= alpha1*(N1*(M1-1)/Tr-L1*N1*M1*Math.pow(Tr, N1*M1-1));
			double dalpha0= alpha0*(N0*(M0-1)/Tr-L0*N0*M0*Math.pow(Tr, N0*M0-1));
			fonctionalpha.dalpha= dalpha0+omega*(dalpha1-dalpha0);

			 break;
			//trois paramètres L, M, N, autre jeu de constantes
			//0 correspond au fluide de base // 1 correspond au fluide de composition differente
			//defini par Tr plus ou moins 1
			case 5:
			 //methode differente bornee par T_r =1
				if (Tr<=1)
				{
						 L0= 0.141599;
						 M0=0.919422;
						 N0=2.496441;
						 L1=0.500315;
						 M1=0.799457;
						 N1=3.291790;
				}
				else
					{
						 L0=0.441411;
						 M0=6.500018;
						 N0=-2.;
						 L1=0.032580;
						 M1=1.289098;
						 N1=-8.;
				}
			 alpha1=Math.pow(Tr, (N1*(M1-1)))*Math.exp( L1*(1-Math.pow(Tr, N1*M1)));
			 alpha0=Math.pow(Tr, (N0*(M0-1)))*Math.exp( L0*(1-Math.pow(Tr, N0*M0)));
			fonctionalpha.alpha= alpha0+omega*(alpha1-alpha0);
			dalpha1= alpha1*(N1*(M1-1)/Tr-L1*N1*M1*Math.pow(Tr, N1*M1-1));
			dalpha0= alpha0*(N0*(M0-1)/Tr-L0*N0*M0*Math.pow(Tr, N0*M0-1));
			fonctionalpha.dalpha= dalpha0+omega*(dalpha1-dalpha0);

			  break;

		case 6:
		//m defini a partir d une constante c0 fonction de omega et du parametre empirique c1
		double c0= 0.378893+1.4897153*omega-0.17131848*omega*omega+0.0196554*Math.pow(omega, 3.);
		 fonctionalpha.m= c0+c1*(1+Math.pow(Tr, 0.5))*(0.7-Tr);
		 fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))), 2.);
		 fonctionalpha.dalpha= 2*(1+fonctionalpha.m*(1-Math.sqrt(Tr)))*(1-Math.sqrt(Tr))*c1*((0.7-Tr)/(2*Math.sqrt(Tr))-(1+Math.sqrt(Tr)));
		 break;

		case 7:
			//alpha polynomial en (1-sqrt(Tr)) avec les parametres c1, c2, c3

			 if (Tr<=1)
			 {
				 fonctionalpha.alpha=Math.pow((1+c1*(1-Math.pow(Tr,0.5))+c2*Math.pow((1-Math.pow(Tr,0.5)),2.)+c3*Math.pow((1-Math.pow(Tr,0.5)),3.)),2.);
				 fonctionalpha.dalpha=-(1+c1*(1-Math.pow(Tr,0.5))+c2*Math.pow((1-Math.pow(Tr,0.5)),2.)+c3*Math.pow((1-Math.pow(Tr,0.5)),3.))*(c1+2*c2*(1-Math.pow(Tr,0.5))+3*c3*Math.pow((1-Math.pow(Tr,0.5)),2.))/Math.pow(Tr,0.5);
			 }
			 else
			 {
				 fonctionalpha.alpha=Math.pow((1+c1*(1-Math.pow(Tr,0.5))),2.);
				 fonctionalpha.dalpha=-(1+c1*(1-Math.pow(Tr,0.5)))*c1/Math.pow(Tr,0.5);
			 }
			 break;

		case 8:
			fonctionalpha.m=0.452413+1.30982*omega-0.296937*Math.pow(omega,2.);
			fonctionalpha.alpha= Math.pow((1+fonctionalpha.m*(1-Math.sqrt(Tr))), 2.);
	}
		return fonctionalpha;
	}

	public static CpGeneralisee fonctionCp(int n, double T){
		// CpT is Cp/T, the integrand for entropy; case 2 and any other index give zeros.
		CpGeneralisee Cp= new CpGeneralisee();
		switch (n){
		case 0:
			Cp.Cp= 83.15-1863/Math.pow(T,0.5)+17445/T;
			Cp.CpT= (83.15-1863/Math.pow(T,0.5)+17445/T)/T;
			Cp.h0=0;
			Cp.s0=0;
			break;
		case 1:
			Cp.Cp=18.036-4.474*Math.pow(10,-5)*T+158.08/Math.pow(T,0.5);
			Cp.CpT= (18.036-4.474*Math.pow(10,-5)*T+158.08/Math.pow(T,0.5))/T;
			Cp.h0=22301;
			Cp.s0=120.7;
			break;
		case 2:
			//non defini
			Cp.Cp=0;
			Cp.CpT= 0;
			Cp.h0=0;
			Cp.s0=0;
			break;
		}
	    return Cp;
	}
	public static EnthalpieEntropie methodeTrapezes(int n, int nbtrapezes, double x1, double x2){
		EnthalpieEntropie hs =new EnthalpieEntropie();
		//// Role : calculer des integrales de Cp et Cp/T de x1 a x2 via la Methode des trapezes
			double pas= (x2 -x1)/nbtrapezes;
			double aireh=   0.;
			double aires=   0.;
			for(int i=0; i < nbtrapezes ; i++ ){
				//définition des bornes inferieurs et supérieurs du pas
				double borneinf= x1+i*pas;
				double bornesup= borneinf+pas;
				//h : integrale de Cp ; s : integrale de Cp/T
				CpGeneralisee f1= fonctionCp( n , borneinf);
				CpGeneralisee f2= fonctionCp( n , bornesup);
				aireh = aireh + pas*(f1.Cp + f2.Cp)/2;
				aires = aires + pas*(f1.CpT + f2.CpT)/2;
			}
		hs.h= aireh;
		hs.s=aires;
		return hs;

	}
}
