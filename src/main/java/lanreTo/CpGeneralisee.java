package lanreTo;

/**
 * Cp, Cp/T et constantes de reference h0, s0 d'une correlation de Cp.
 */
public class CpGeneralisee{
		  double Cp= 0.;
		  double CpT= 0.;
		  double h0= 0.;
		  double s0= 0.;
}
