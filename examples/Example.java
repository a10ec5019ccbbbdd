/*
 * Loads pure propane and a propane/n-butane mixture from their data files, sets each composition
 * before any property call, then prints saturation pressures, a property row and a temperature
 * found back from its enthalpy.
 */
import java.util.Arrays;

import lanreTo.MixTEPbibSubstance;
import lanreTo.PureTEPbibSubstance;

/**
 * Does the host program's part: builds the substances from mixtures/TEPLib_MEL/, sets their
 * composition and calls them. Run from the repository root.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		PureTEPbibSubstance propane = new PureTEPbibSubstance("propane", "propane.txt");
		propane.updateComp(new String[] {"propane"}, new double[] {1.0});
		System.out.println("propane Psat(300 K) [Pa]: " + propane.getSatPressure(300, 0));
		// Index 0 of the returned row is h, which the next line feeds back at the same 5e5 Pa, so
		// the printed T should come out near 320 K.
		double[] prop = propane.calcSubstance(320, 5e5, 0);
		System.out.println("propane at 320 K, 5e5 Pa [h, v, -, x, u, s]: " + Arrays.toString(prop));
		System.out.println("propane T from (h, 5e5 Pa) [T, x]: " + Arrays.toString(propane.getT_from_hP(prop[0], 5e5)));

		MixTEPbibSubstance mix = new MixTEPbibSubstance("propane + n-butane", "propane_butane.txt");
		mix.updateComp(new String[] {"propane", "n-butane"}, new double[] {0.5, 0.5});
		System.out.println("50/50 bubble and dew pressures at 300 K [Pa]: " + mix.getSatPressure(300, 0) + " " + mix.getSatPressure(300, 1));
		System.out.println("50/50 at 300 K, 5e5 Pa [h, v, -, x, u, s, liquid x, vapour y]: " + Arrays.toString(mix.calcSubstance(300, 5e5, 0)));
	}
}
