package lanreTo;

/**
 * All fields start at 0, so m stays 0 when a correlation sets only alpha.
 */
public class Alphas{
		  double alpha= 0.;
		  double m= 0.;
		  double dalpha= 0.;
		  //on peut aussi éventuellement y ajouter d'autres termes dans le même style comme par exemple dalphas/dt²
}
