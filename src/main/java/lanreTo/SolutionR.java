package lanreTo;

/**
 * Racines r1 et r2 de r^2 + u r + w = 0.
 */
public class SolutionR{
		  double r1= 0.;
		  double r2= 0.;

		  /**
		   * ln((v-b*r1)/(v-b*r2))/(r1-r2), et sa limite -b/(v-b*r1) quand r1=r2 (u=w=0, Van der
		   * Waals). Sert aussi en Z, B a la place de v, b.
		   */
		  static double lnRapport(double v, double b, double r1, double r2){
			  if (r1==r2) return -b/(v-b*r1);
			  return Math.log((v-b*r1)/(v-b*r2))/(r1-r2);
		  }
}
