package lanreTo;

/**
 * Racines r1 et r2 de r^2 + u r + w = 0.
 */
public class SolutionR{
		  double r1= 0.;
		  double r2= 0.;
}
