package lanreTo;

/**
 * Coefficients de l'equation d'etat A Z^3 + B Z^2 + C Z + D = 0.
 */
public class Ede{
		  double A= 0.;
		  double B= 0.;
		  double C= 0.;
		  double D= 0.;
}
