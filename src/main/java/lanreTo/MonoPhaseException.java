package lanreTo;

/**
 * Levee quand un calcul de saturation ne trouve pas d'equilibre diphasique.
 */
public class MonoPhaseException extends Exception{
		  public MonoPhaseException(String message){
			  super(message);
		  }
}
