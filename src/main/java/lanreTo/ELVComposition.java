package lanreTo;

/**
 * Resultat d'un flash : fraction liquide L, compositions liquide x et vapeur y, fugacites.
 */
public class ELVComposition{
		  double L= 0.;
		  double[] x;
		  double[] y;
		  double[] fugLiq;
		  double[] fugVap;

		  public ELVComposition(int n){
			  x= new double[n];
			  y= new double[n];
			  fugLiq= new double[n];
			  fugVap= new double[n];
		  }
}
