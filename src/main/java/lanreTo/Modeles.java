package lanreTo;

/**
 * Parametres u, w, omegaa, omegab et omegac d'un modele cubique.
 */
public class Modeles{
		  double u= 0.;
		  double w= 0.;
		  double omegaa= 0.;
		  double omegab= 0.;
		  double omegac= 0.;
}
