package lanreTo;

/**
 * Constantes d'un composant lues par ChargerSysteme, et ses correlations Psat(T), Tsat(P) et
 * gaz parfait (Cp polynomial, code 1).
 */
public class CompProperties{
		  String name;
		  double Tc, Pc, Vc, M, omega, Zc, Tref, Pref, Tb, P0;
		  double a, aref, dadt, ac, b, alpha, alpharef;
		  double c1, c2, c3;
		  int codeCp;
		  double A, B, C, D, E, G, K;
		  int codePsat;
		  double psat_A, psat_B, psat_C, psat_D, psat_E;
		  int codeTsat;
		  double Ts_A, Ts_B, Ts_C, Ts_D, Ts_E;
		  double h0, s0, u0;
		  int nbexp, ajustMC;
		  // points experimentaux de saturation : capacite fixe
		  double[] Texp= new double[100];
		  double[] Pexp= new double[100];
		  double[] VsatL_exp= new double[100];
		  double[] Hvap_exp= new double[100];

		  /**
		   * Pression de vapeur saturante en Pa a la temperature T en K.
		   */
		  double psat_T(double T){
			  if (codePsat==1){
				  return Math.exp(psat_A+psat_B/T+psat_C*Math.log(T)+psat_D*Math.pow(T, psat_E));
			  }
			  // estimation a partir du facteur acentrique
			  double Tr= T/Tc;
			  double INT= 5.92714-6.09648/Tr-1.28862*Math.log(Tr)+0.169347*Math.pow(Tr, 6.)
					  +omega*(15.2518-15.6875/Tr-13.4721*Math.log(Tr)+0.43577*Math.pow(Tr, 6.));
			  return Pc*Math.exp(INT);
		  }

		  /**
		   * Temperature de saturation en K a la pression P en Pa.
		   */
		  double Tsat_P(double P){
			  if (codeTsat==1){
				  double L= Math.log(P);
				  return Ts_A+Ts_B*L+Ts_C*L*L+Ts_D*Math.pow(L, 3.)+Ts_E*Math.pow(L, 4.);
			  }
			  // inverse de psat_T par dichotomie entre Tc/10 et Tc
			  double Tmin= Tc/10., Tmax= Tc;
			  for (int i=0; i<100; i++){
				  double T= (Tmin+Tmax)/2.;
				  if (psat_T(T)<P) Tmin= T;
				  else Tmax= T;
			  }
			  return (Tmin+Tmax)/2.;
		  }

		  /**
		   * Enthalpie gaz parfait en J/mol : integrale de Cp de Tref a T.
		   */
		  double h_gaz_mol(double T){
			  return primitiveCp(T)-primitiveCp(Tref);
		  }

		  /**
		   * Entropie gaz parfait en J/(mol K) : integrale de Cp/T de Tref a T, moins R ln P.
		   */
		  double s_gaz_mol(double T, double P){
			  return primitiveCpT(T)-primitiveCpT(Tref)-TEPbibSubstance.R*Math.log(P);
		  }

		  // Cp = A + B T + C T^2 + D T^3 + E T^4 + G T^5 + K T^6
		  private double primitiveCp(double T){
			  return T*(A+T*(B/2.+T*(C/3.+T*(D/4.+T*(E/5.+T*(G/6.+T*K/7.))))));
		  }

		  private double primitiveCpT(double T){
			  return A*Math.log(T)+T*(B+T*(C/2.+T*(D/3.+T*(E/4.+T*(G/5.+T*K/6.)))));
		  }
}
