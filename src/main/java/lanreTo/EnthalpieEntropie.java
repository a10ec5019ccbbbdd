package lanreTo;

/**
 * Enthalpie h et entropie s.
 */
public class EnthalpieEntropie{
		  double h= 0.;
		  double s= 0.;
}
