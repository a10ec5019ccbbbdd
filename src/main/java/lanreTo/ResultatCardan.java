package lanreTo;

/**
 * Racines liquide, intermediaire et vapeur de la cubique.
 */
public class ResultatCardan{
		  double ZL= 0.;
		  double ZI= 0.;
		  double ZV= 0.;
}
