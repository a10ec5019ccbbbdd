package lanreTo;

/**
 * Pression d'equilibre, volumes liquide, vapeur et intermediaire, et critere de convergence.
 */
public class OutputPv{
		  double P= 0.;
		  double vL= 0.;
		  double vV= 0.;
		  double vI= 0.;
		  double critere= 0.;
}
