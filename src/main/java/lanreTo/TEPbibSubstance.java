/*
 * Loads the constants of an external mixture from a tab-separated text file under
 * user.dir/mixtures/TEPLib_MEL and averages them into mixture properties. It also drives MINPACK's
 * Levenberg-Marquardt solver and gives base versions of the property lookups. ChargerSysteme must
 * run first: it sizes compProp, initProp and fract_mass and fills the per-component data.
 * updateComp and calcMixProps then weight that data by the given mole fractions. solveWithMinPack
 * records a problem name in callFunction and lets lmdif call back fcn, which does nothing in this
 * class. The base lookups such as getT_from_hP ignore their inputs and return fixed values.
 */
package lanreTo;

import extThopt.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import optimization.Lmdif_fcn;
import optimization.Minpack_f77;

/**
 * 
 * Bibliotheque representant une substance externe (pure ou melange)
 * 
 * N1: pas de V(H) : faire attention lorsque la substance est utilise a volume
 */
public abstract class TEPbibSubstance implements Lmdif_fcn {
	public double Tr;
	public double Trref;
	public double v;
	public double x;
	public double Rho;
	public double m;
	
	/**
	 * Filled by calcMixProps: mixTref, mixP0 and mixPref are weighted by mass fraction, the rest
	 * by mole fraction.
	 */
	public double mixTref;
	public double mixP0;
	public double mixPref;
	public double mixa;
	public double mixaref;
	public double mixdadt;
	public double mixac;
	public double mixb;
	public double mixPc;
	public double mixTc;
	public double mixZc;
	public double mixomega;
	public double mixM;
	public double mixalpha;
	public double mixalpharef;
	public double mixc1;
	public double mixc2;
	public double mixc3;
	public double mixh0;
	public double mixs0;
	public double mixu0;
	
	/**
	 * After loading, these three hold only the last component's values; each component's own
	 * limits are kept in initProp.
	 */
	public double Tmini;
	public double Tmaxi;
	public double Pmaxi;
	
	/**
	 * Molar gas constant in J/(mol·K).
	 */
	static final double R= 8.314472471;
	
	public SolutionR solR;
	public Modeles mod;
	Alphas fonctionalphas;
    Ede equationdEtat;
    ResultatCardan Z;
	CpGeneralisee h0S0;
	EnthalpieEntropie hS;
	EnthalpieEntropie hSIdeal;
	EnthalpieEntropie hSRes;
	int nbmodele, nbalpha, fluide;
	int nbtrapezes=1000;
	int mixAjustMC;
	String systemName;
	
	
	double satPressure=0.0;
	double satValue=0.0;
	


	/**
	 * Reset to zero at the start of each solveWithMinPack run.
	 */
	int nfev= 0;
	int njev= 0;
	/**
	 * Set by solveWithMinPack so that fcn, called back by lmdif, can tell which problem is being
	 * solved.
	 */
	String callFunction= "";
	String selectedFile="";
	

	double Tparam,Pparam,Hparam,Sparam,Rparam,PPparam,TTparam,HHparam,SSparam,Xparam;
    

	File fich;
	int nbComponents= 1;
	/**
	 * Layout for n components: [0] mixture molar mass, [1..n] molar masses, then n Tmini, n Tmaxi
	 * and n Pmaxi values.
	 */
	double[] initProp;
	boolean debug=false;
    /**
     * One entry per component, in file order; allocated by ChargerSysteme.
     */
    CompProperties[] compProp;
    String[] comp;
    double[] fract_mol;
    double[] fract_mass;
    
    /**
     * Default two-component interaction matrix; the loader replaces it only when the file lists
     * more than one component.
     */
    double[][] k ={{0.03, 0.0}, {0, 0.03}};
    double[] KK,zz,xx,yy,ZZ;
	
	  /** Pi */
	   static double PI= 3.141592654;
	   double kij;

	
	public TEPbibSubstance() {
	}
	

	/**
	 * Loading errors are printed and swallowed, so construction still completes; if the failure
	 * happens before the arrays are allocated, compProp and initProp stay null and calcMixProps
	 * cannot run.
	 */
	public TEPbibSubstance(String systName, String systFile) {
		selectedFile=systFile;
		systemName=systName;
		try {
		   ChargerSysteme(selectedFile);
		}catch (Exception e) {
		   e.printStackTrace();
		}
		
		
		
		}


	/**
	 * Chargement des constantes numeriques du systeme
	 * @throws Exception
	 */
	public void ChargerSysteme(String systFileName) throws Exception {
		selectedFile=systFileName;
	    

	    // An empty file name skips loading entirely and leaves every array unallocated.
	    if (!selectedFile.equals("")) {
	       //---------------------------------
		   // remplissage du tableau avec les constantes du systeme choisi
			String fileName= System.getProperty("user.dir")+File.separator+"mixtures"+File.separator+"TEPLib_MEL"+File.separator+selectedFile;
	       // Both start as null so the finally block closes only the readers that were actually
	       // opened.
	       FileReader flux_fich=null;
	       BufferedReader flux_tamp=null;
	       try{	          
	    	 //******************
	          //  ouverture du fichier
	          fich=new File(fileName);
	          flux_fich = new FileReader(fich);
		      flux_tamp = new BufferedReader(flux_fich);
		      
		      //  Lecture du nom du fluide
  			  String ligne_data = flux_tamp.readLine();  			 
  			  // The first line holds the fluid name; reading it moves the reader on to the
  			  // component-count line.
  			  StringTokenizer st = new StringTokenizer(ligne_data,"\t");
  			  
  			
		      //  Lecture du nombre de composants du melange
  			  ligne_data = flux_tamp.readLine();
  			  st = new StringTokenizer(ligne_data,"\t");
  			  String dummy = st.nextToken();
  			  // Every line has a label token followed by tab-separated values, so the label is
  			  // read into dummy and the value comes from the second token.
  			  nbComponents = Util.lit_i(st.nextToken());
  			  // Size is 4n+1; for n=2 the array has 9 slots: 0 mixture M, 1-2 M, 3-4 Tmini, 5-6
  			  // Tmaxi, 7-8 Pmaxi.
  			  initProp=new double[4*nbComponents+1];  // M melange, M, Tmini, Tmaxi, Pmaxi
  			  compProp= new CompProperties[nbComponents];
              fract_mass= new double[nbComponents];  
		      
		      
  			  
  			  if(debug){System.out.println("compProp: "+compProp);}
  			  
  			  if(debug){System.out.println("nbComponents: "+nbComponents);}
  			  
  			  //  Lecture du nombre de modeles cubiques
		      ligne_data = flux_tamp.readLine();
		      // The first readLine of each pair skips a separator line; the second one holds the
		      // value.
		      ligne_data = flux_tamp.readLine();
		      st = new StringTokenizer(ligne_data,"\t");
		      dummy = st.nextToken();
		      nbmodele = Util.lit_i(st.nextToken());
  			  
  			  if(debug){System.out.println("nbmodele: "+nbmodele);}
  			  
     			  //  Lecture du nombre de fonctions Alpha            
       		 ligne_data = flux_tamp.readLine();
       		 // The same two-read pattern as for the model count: a separator line, then the
       		 // alpha-function count.
       		 ligne_data = flux_tamp.readLine();
       		 st = new StringTokenizer(ligne_data,"\t");
       		 dummy = st.nextToken();
       		 nbalpha = Util.lit_i(st.nextToken());
       		        
       		 if(debug){System.out.println("nbalpha: "+nbalpha);}
  			  
		 // Each component block is a separator line, then the name line, then a fixed sequence of
		 // labelled lines; their order must match the reads below.
		 for (int i=0; i<nbComponents; i++){
			   
		       compProp[i]=new CompProperties();	      
  			  // premier pas de ligne
  			  ligne_data = flux_tamp.readLine();
  			  // ligne du nom du composant
  			  ligne_data = flux_tamp.readLine();
  			  st = new StringTokenizer(ligne_data,"\t");
  			  compProp[i].name = st.nextToken();
  			  
  			  if(debug){System.out.println("name: "+compProp[i].name);}
  			  //-----------------------
  			  // Proprietes et constantes pures de chaque composant
     		  // **************************************************
    	      //  Lecture de la temperature critique
     		  ligne_data = flux_tamp.readLine();
     		  st = new StringTokenizer(ligne_data,"\t");
     		  dummy = st.nextToken();
   			  compProp[i].Tc = Util.lit_d(st.nextToken());
   			  
   			  if(debug){System.out.println("Tc: "+compProp[i].Tc);}
   			  
   			  
   		      //  Lecture de la pression critique
	  	      ligne_data = flux_tamp.readLine();
 			  st = new StringTokenizer(ligne_data,"\t");
  			  dummy = st.nextToken();
  			  compProp[i].Pc = Util.lit_d(st.nextToken());
  			  
  			  if(debug){System.out.println("Pc: "+compProp[i].Pc);}
  			
  			  //  Lecture du volume molaire critique
  			  ligne_data = flux_tamp.readLine();
  			  st = new StringTokenizer(ligne_data,"\t");
  			  dummy = st.nextToken();
  			  compProp[i].Vc = Util.lit_d(st.nextToken()); 			  
  			  
  			  //  Lecture de la masse molaire 
  			  ligne_data = flux_tamp.readLine();
  			  st = new StringTokenizer(ligne_data,"\t");
  			  dummy = st.nextToken();
  			  // The molar mass passes through mixM as a temporary; calcMixProps later overwrites
  			  // mixM with the mole-weighted average.
  			  mixM = Util.lit_d(st.nextToken());  			  
  			  initProp[1+i]= mixM;
  			  compProp[i].M= mixM;			  
   	  					
  			  //  Lecture du facteur acentrique
  			  ligne_data = flux_tamp.readLine();
  			  st = new StringTokenizer(ligne_data,"\t");
  			  dummy = st.nextToken();
  			  compProp[i].omega = Util.lit_d(st.nextToken());
  			  
  			  if(debug){System.out.println("omega: "+compProp[i].omega);}
  			  
  			  //*****************
  			  // Constantes dependantes de la substance de reference
  			
  			 // Temperature de reference
  			 ligne_data = flux_tamp.readLine();
 			 st = new StringTokenizer(ligne_data,"\t");
 			 dummy = st.nextToken();
 			 compProp[i].Tref = Util.lit_d(st.nextToken());
 			 
 			 if(debug){System.out.println("Tref: "+compProp[i].Tref);}
 			 
 			 
 			 //  Pression de reference 
 			 ligne_data = flux_tamp.readLine();
			 st = new StringTokenizer(ligne_data,"\t");
			 dummy = st.nextToken();
			 compProp[i].Pref = Util.lit_d(st.nextToken());
			 
			 if(debug){System.out.println("Pref: "+compProp[i].Pref);}
			 
			 //  Lecture du point d'ebullition (0 : calcule a P=1.01325 bar)
     		ligne_data = flux_tamp.readLine();
     		st = new StringTokenizer(ligne_data,"\t");
     		dummy = st.nextToken();
   			// A Tb of 0 is kept for now and replaced once the Tsat coefficients have been read
   			// further down.
   			compProp[i].Tb = Util.lit_d(st.nextToken());
   			
   			
   			//**********
   			// domaine de validite
   	        //  Temperature mini
   			ligne_data = flux_tamp.readLine();
   			st = new StringTokenizer(ligne_data,"\t");
   			dummy = st.nextToken();
   			// Stored at offset 1+n+i in initProp, so component 0 of a two-component file goes to
   			// index 3.
   			Tmini = Util.lit_d(st.nextToken());
   			initProp[i+1+nbComponents]=Tmini;
   			
  			//  Temperature maxi
  			ligne_data = flux_tamp.readLine();
  			st = new StringTokenizer(ligne_data,"\t");
  			dummy = st.nextToken();
  			Tmaxi = Util.lit_d(st.nextToken());
  			initProp[i+1+2*nbComponents]=Tmaxi;
  			
  			//  Pression maxi
   			ligne_data = flux_tamp.readLine();
   			st = new StringTokenizer(ligne_data,"\t");
   			dummy = st.nextToken();
   			Pmaxi = Util.lit_d(st.nextToken());
   			initProp[i+1+3*nbComponents]=Pmaxi;
   			
   			
			    //  Lecture du parametre c1
      		ligne_data = flux_tamp.readLine();
      		st = new StringTokenizer(ligne_data,"\t");
      		dummy = st.nextToken();
    			compProp[i].c1 = Util.lit_d(st.nextToken());
    			initProp[i+1+3*nbComponents]=Pmaxi;
    			
			    //  Lecture du parametre c2
     		ligne_data = flux_tamp.readLine();
     		st = new StringTokenizer(ligne_data,"\t");
     		dummy = st.nextToken();
   			compProp[i].c2 = Util.lit_d(st.nextToken());
   			initProp[i+1+3*nbComponents]=Pmaxi;
   			
			    //  Lecture du parametre c3
    		ligne_data = flux_tamp.readLine();
    		st = new StringTokenizer(ligne_data,"\t");
    		dummy = st.nextToken();
  			compProp[i].c3 = Util.lit_d(st.nextToken());
  			initProp[i+1+3*nbComponents]=Pmaxi;
  			
  			//************************************
   			// facteurs de CP
   			// *******************************
   			// Lecture du code Cp et de ses coefficients
   			ligne_data = flux_tamp.readLine();
   			st = new StringTokenizer(ligne_data,"\t");
   			dummy = st.nextToken();
 			compProp[i].codeCp = Util.lit_i(st.nextToken());
 			
 			// Codes 1 and 2 take seven more coefficients from the same line, in the order A, B, C,
 			// D, E, G, K. With any other code these fields keep the values CompProperties gives
 			// them.
 			if ((compProp[i].codeCp==1)||(compProp[i].codeCp==2)){
 				compProp[i].A = Util.lit_d(st.nextToken());
 				compProp[i].B = Util.lit_d(st.nextToken());
 				compProp[i].C = Util.lit_d(st.nextToken());
 				compProp[i].D = Util.lit_d(st.nextToken());
 				compProp[i].E = Util.lit_d(st.nextToken());
 				compProp[i].G = Util.lit_d(st.nextToken()); 	
 				compProp[i].K = Util.lit_d(st.nextToken());		
 			}
 			
 			//*****************
  			// Pression de vapeur saturante
  			ligne_data = flux_tamp.readLine();
  			st = new StringTokenizer(ligne_data,"\t");
  			dummy = st.nextToken();
 			compProp[i].codePsat = Util.lit_i(st.nextToken());
 			
 			// Only code 1 brings five coefficients on the line; with any other code the psat
 			// fields are not read.
 			if (compProp[i].codePsat==1){
 				compProp[i].psat_A = Util.lit_d(st.nextToken());
 				compProp[i].psat_B = Util.lit_d(st.nextToken());
 				compProp[i].psat_C = Util.lit_d(st.nextToken());
 				compProp[i].psat_D = Util.lit_d(st.nextToken());
 				compProp[i].psat_E = Util.lit_d(st.nextToken());
 			}
 			
 			
 			if(debug){System.out.println("psat_E: "+compProp[i].psat_E);}	
 			
  			
 			//  Temperature de saturation T=f(P)
 			ligne_data = flux_tamp.readLine();
  		 
 			st = new StringTokenizer(ligne_data,"\t");
 			dummy = st.nextToken();
 			compProp[i].codeTsat = Util.lit_i(st.nextToken());
 			
 			// Same scheme as Psat: the five Ts coefficients are read only for code 1.
 			if (compProp[i].codeTsat==1){
 				compProp[i].Ts_A = Util.lit_d(st.nextToken());
 				compProp[i].Ts_B = Util.lit_d(st.nextToken());
 				compProp[i].Ts_C = Util.lit_d(st.nextToken());
 				compProp[i].Ts_D = Util.lit_d(st.nextToken());
 				compProp[i].Ts_E = Util.lit_d(st.nextToken());
 			}
 			
 			if(debug){System.out.println("Ts_E: "+compProp[i].Ts_E);}
 			
 			
 			//***************
 			//  Constantes d'integration CP0(H) et CP0(S)
 			
 			//  Constante d'integration h0
 			ligne_data = flux_tamp.readLine();
  			st = new StringTokenizer(ligne_data,"\t");
  			dummy = st.nextToken();
  			compProp[i].h0 = Util.lit_d(st.nextToken());
  			if(debug){System.out.println("h0: "+compProp[i].h0);}
  			
  			
  			//  Constante d'integration s0
   			ligne_data = flux_tamp.readLine();
    		st = new StringTokenizer(ligne_data,"\t");
    		dummy = st.nextToken();
    		compProp[i].s0 = Util.lit_d(st.nextToken());
    		if(debug){System.out.println("s0: "+compProp[i].s0);}
    		
    		//  Constante d'integration u0
   			ligne_data = flux_tamp.readLine();
    		st = new StringTokenizer(ligne_data,"\t");
    		dummy = st.nextToken();
    		compProp[i].u0 = Util.lit_d(st.nextToken());
    		if(debug){System.out.println("u0: "+compProp[i].u0);}
    		
    		//****************************
   			// Valeur de la zone saturee experimentale
   			
    		//  Nombre de points d'essais
			ligne_data = flux_tamp.readLine();
		    st = new StringTokenizer(ligne_data,"\t");
		    dummy = st.nextToken();
  			compProp[i].nbexp = Util.lit_i(st.nextToken());
   			if(debug){System.out.println("nbexp: "+compProp[i].nbexp);}
   			
   			// Lecture des essais
   			if (compProp[i].nbexp>0){
   			  // Skips the column header line that comes before the data points.
   			  ligne_data = flux_tamp.readLine();
   			  for(int j=0;j<compProp[i].nbexp;j++){
   			     ligne_data = flux_tamp.readLine();
      			 st = new StringTokenizer(ligne_data,"\t");
      			 dummy = st.nextToken();
      			 // Each point line is a label, then T, P, saturated liquid volume and vaporisation
      			 // enthalpy; the Texp and related arrays must hold at least nbexp entries.
      			 compProp[i].Texp[j] = Util.lit_d(st.nextToken());
      			 compProp[i].Pexp[j] = Util.lit_d(st.nextToken());
      			 compProp[i].VsatL_exp[j] = Util.lit_d(st.nextToken()); 
      			 compProp[i].Hvap_exp[j] = Util.lit_d(st.nextToken()); 			
   			    }
                // Flag pour la methode de resolution MC
   			    compProp[i].ajustMC = 0;
   			}
   			
   			// A Tb of 0 in the file means Tb is computed as the saturation temperature at 1.01325
   			// bar (Tsat_P takes Pa). This runs after the Tsat coefficients have been read.
   			if (compProp[i].Tb==0){                 
                compProp[i].Tb=compProp[i].Tsat_P(1.01325e5);              
			}
   			
   			// Critical compressibility is fitted as a quadratic in the acentric factor; for
   			// omega=0.2 this gives 0.329032-0.0153598+0.000847788 = 0.31452.
   			compProp[i].Zc=0.329032-0.076799*compProp[i].omega+0.0211947*compProp[i].omega*compProp[i].omega;
   			
		 }
		 
		  // Lecture des parametres d'interactions binaires kij	   
		   if (nbComponents>1){
			   // Skips the header line before an n-by-n block; each row is a label followed by n
			   // kij values.
			   ligne_data = flux_tamp.readLine();
			   // Single-component files never reach this code, so k keeps its 2x2 default.
			   k=new double[nbComponents][nbComponents];
  			   for(int i=0;i<nbComponents;i++){
				   ligne_data = flux_tamp.readLine();
				   st = new StringTokenizer(ligne_data,"\t");
				   dummy = st.nextToken();
				   for(int j=0;j<nbComponents;j++){
					   k[i][j]=Util.lit_d(st.nextToken());
					   
					   if(debug){System.out.println("k[i][j] "+k[i][j]);}
				   }		   
		     }
		   }
	 		  		  		  
	       }catch (FileNotFoundException e){
	      	   // FileNotFoundException is caught before IOException because it is a subclass of
	      	   // it. If the file is truncated, readLine returns null and the tokenizer throws a
	      	   // runtime exception; that exception skips both dialogs, but the finally block still
	      	   // closes the readers.
	      	   String message ="Le_fichier "+fich.getAbsolutePath()+" est introuvable\n Le m\u00e9lange externe ne peut \u00eatre cr\u00e9\u00e9";
		       JOptionPane.showMessageDialog(new JFrame(),message);
		        e.printStackTrace();
		        // A bare Exception is rethrown after the dialog, so callers see no message or
		        // cause and must rely on the printed stack trace.
		        throw new Exception();
	        } catch (IOException e) {
	        	String message ="Le_fichier "+fich.getAbsolutePath()+" est mal configur\u00e9\n Le m\u00e9lange externe ne peut \u00eatre cr\u00e9\u00e9";
		       JOptionPane.showMessageDialog(new JFrame(),message);
		        e.printStackTrace();
		        throw new Exception();
	        } finally {
	        	// fermeture du .txt, meme quand la lecture echoue
	        	if (flux_tamp!=null) flux_tamp.close();
	        	if (flux_fich!=null) flux_fich.close();
	        }
	     
		 
		}
		  
	}   //fin de ChargerSystem
	
	
	
	//--------------------------------------------------------------------
	
	
	
	public void updateComp(String[] comp, double[] fract_mol){
		// Stores the caller's arrays by reference, so later changes to them show up here only
		// after calcMixProps runs again. Both arrays need at least nbComponents entries.
		this.comp=comp;
		this.fract_mol=fract_mol;
		calcMixProps();
	}
	
	public void calcMixProps() {
		mixTref=0.0; mixP0=0.0; mixPref=0.0; mixa=0.0; mixaref=0.0; mixdadt=0.0; mixac=0.0; mixb=0.0; mixPc=0.0; mixTc=0.0; mixZc=0.0; 
	    mixomega=0.0; mixM=0.0; mixalpha=0.0; mixalpharef=0.0; mixc1=0.0; mixc2=0.0; mixc3=0.0; mixh0=0.0; mixs0=0.0; mixu0=0.0;
	    mixAjustMC=0;
		
		// The molar mass must be done first because the mass fractions below divide by it. If all
		// mole fractions are zero, mixM is 0 and the mass fractions become NaN.
		for (int i=0; i<nbComponents;i++){
			mixM+=compProp[i].M*fract_mol[i];			
		}
		initProp[0]=mixM;
		
		for (int i=0; i<nbComponents;i++){
			// Example: M = 0.018 and 0.044 with mole fractions 0.5 each gives mixM = 0.031 and
			// mass fractions 0.290 and 0.710.
			fract_mass[i]=compProp[i].M*fract_mol[i]/mixM;			
		}
		
		for(int i=0;i<nbComponents;i++){
     	     // Reference temperature and pressures are weighted by mass fraction; every other
     	     // property in this loop is weighted by mole fraction.
     	     mixTref+=compProp[i].Tref*fract_mass[i];
     	     mixP0+=compProp[i].P0*fract_mass[i];
     	     mixPref+=compProp[i].Pref*fract_mass[i];
     	     // ChargerSysteme does not set P0, a, aref, dadt, ac, b, alpha or alpharef, so their
     	     // averages use whatever those fields hold when this method is called.
     	     mixa+=compProp[i].a*fract_mol[i];
     	     mixaref+=compProp[i].aref*fract_mol[i];
     	     mixdadt+=compProp[i].dadt*fract_mol[i];
     	     mixac+=compProp[i].ac*fract_mol[i];
     	     mixb+=compProp[i].b*fract_mol[i];
     	     mixPc+=compProp[i].Pc*fract_mol[i];
     	     mixTc+=compProp[i].Tc*fract_mol[i];
     	     mixZc+=compProp[i].Zc*fract_mol[i];
     	     mixomega+=compProp[i].omega*fract_mol[i];
     	     mixalpha+=compProp[i].alpha*fract_mol[i];
     	     mixalpharef+=compProp[i].alpharef*fract_mol[i];
     	     mixc1+=compProp[i].c1*fract_mol[i];
     	     mixc2+=compProp[i].c2*fract_mol[i];
     	     mixc3+=compProp[i].c3*fract_mol[i];
     	     mixh0+=compProp[i].h0*fract_mol[i];
     	     // Each s0 is shifted by R·ln(Pref) before averaging; for Pref = 1e5 the shift is
     	     // about 8.3145×11.513 = 95.72.
     	     mixs0+=(compProp[i].s0+R*Math.log(compProp[i].Pref))*fract_mol[i];
     	     mixu0+=compProp[i].u0*fract_mol[i];
     	     // Plain assignment, not a sum: the last component's flag wins.
     	     mixAjustMC=compProp[i].ajustMC;
     	    }
	}
	
	
	/** Generation of an optimization algorithm
    *  Resolution with lmdif (generalisation to n problem)
    */
   
   protected double[] solveWithMinPack (int pbSize, String callFunction,double [] init, double epsi){

	   // The system is square: it has as many residuals as unknowns.
	   int mm = pbSize;
	   int n = pbSize;
	   double fvec[] = new double[mm+1];
	   // MINPACK arrays here are 1-based, so index 0 of x and fvec is unused and each array has
	   // pbSize+1 slots.
	   double x[]= new double[n+1];
	   int info[] = new int[2];
	   int iflag[] = new int[2];
	   
	   // identification of the function called
	   this.callFunction=callFunction;
	   
	   // init[] = tableau d'initalisation de x[]
	   for (int i=0;i<pbSize+1;i++){
		   // init must have at least pbSize+1 entries; slot 0 is copied as well and comes back
		   // unchanged in the result.
		   x[i]=init[i];
	   }
	   
	   // Check the parameters
	   iflag[1]=0;
	   // One evaluation before solving fills fvec, so the starting residual norm can be measured.
	   fcn(mm,n,x,fvec,iflag);
	   
	   // Compute the norm of the starting fvector 
	   //----------------------------------------
	   double residu0 = Minpack_f77.enorm_f77(mm,fvec);
	   //       Initialization
	   //------------------------
       nfev = 0; //  number of calls to the function
  	   njev = 0; //number of calls to te Jacobian
	   // Step size for the forward-difference Jacobian. The call below uses epsi as both the ftol
	   // and xtol tolerances, a gtol of 0 and at most 200(n+1) evaluations. It also passes mode 1,
	   // a step factor of 100 and no printing.
	   double epsfcn = 1e-6; // epsilon used in the function
	   
	   //   Solve the  problem
	   //-----------------------
	   
		   Minpack_f77.lmdif_f77(this,mm,n,x,fvec,epsi,epsi,0.0,200*(n+1),epsfcn,new double[n+1],1,100.0,0,
				   info,new int[2],new double[mm+1][n+1],new int[n+1],new double[n+1]);
	   
	   // Final norm, kept only to compare with residu0 in debug output; the return value does not
	   // depend on it.
	   double residu1 = Minpack_f77.enorm_f77(mm,fvec);
	   if (debug){System.out.println();}
	   if (debug){System.out.println(" Initial L2 norm of the residuals: "+residu0);}
	   
	   if (debug){System.out.println("Final L2 norm of the residuals: "+residu1);}
	   
	   if (debug){System.out.println("Number of function evaluations: "+nfev);}
	   
	   if (debug){System.out.println("Number of Jacobian evaluations: "+njev);}
	   
	   if (debug){System.out.println("Info value: "+info[1]);}
	   
	   if (debug){System.out.println("Final approximate solution: "+x[1]);}
	   
	   if (debug){System.out.println();}
	   
	   // Returns the 1-based solution array; the unknowns are in x[1..pbSize].
	   return(x);
	   
   } /* end method solveWithMinPack */
   
   
   /**
    * Donne la valeur des proprietes entrees pour la remplir la table
    * @return prop M melange, M, Tmini, Tmaxi, Pmaxi
    */
   
   public double[] getInitializationProperties(){
	   // Returns the internal array itself, so writes by the caller change this object's data; it
	   // is null until ChargerSysteme has loaded a file.
	   return initProp;
   }
	
	/** method meant to be overridden for minpack root finding pb resolution
	 * 
	 */
	  
	public void fcn(int mm, int n, double[]x, double[]fvec, int iflag[]){ }


	/**
	 * Calculation of all properties
	 */
	
	public double[] calcSubstance(double T, double P, double x) {
		// Base version: returns six zeros whatever T, P and x are.
		double[] res={0.0,0.0,0.0,0.0,0.0,0.0};
		return res;
	}
	
	
	public double[] getT_from_hP(double h, double P){
		// Base version: returns {300.0, 1.0} whatever h and P are.
		double res[] = {300.0,1.0};
		return res;
	}
	
	public double[] getT_from_sP(double s, double P){
		double res[] = {300.0,1.0};
		return res;
	}
	
	public double[] getP_from_sT(double s, double T){
		double res[] = {500000.0,1.0};
		return res;
	}
	
	public double inv_sT_p(double s, double T){
		// Returns the first element of getP_from_sT, so overriding that method also changes this
		// result.
		double res[] = getP_from_sT(s, T);
		return res[0];
	}
	
	public double[] getP_from_hT(double h, double T){
		double res[] = {500000.0,1.0};
		return res;
	}
	
	public double[] getTPx_from_hs(double h, double s){
		// Base version: returns {500000.0, 300.0, 1.0} whatever h and s are.
		double res[] = {500000.0,300.0,1.0};
		return res;
	}
	
	
	  public double getSatPressure(double T,double x) throws MonoPhaseException{
		  // Returns 1 without throwing, although the signature allows MonoPhaseException.
		  double P=1;
		  return P;		
		 
	  }
	 
	  public double getSatTemperature(double P,double x) throws MonoPhaseException{
		  // Returns 300 without throwing, although the signature allows MonoPhaseException.
		  double T=300;
		  return T;
		 
	  }  
	  
}
