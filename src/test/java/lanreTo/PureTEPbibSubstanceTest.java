/*
 * Exercises PureTEPbibSubstance on propane, loaded again before each test, and on variants made by
 * rewriting one line of propane.txt. It covers saturation, property rows and their two-phase
 * weighting, inversions from h, s or both, and the fit of c1, c2 and c3 to the experimental
 * points. It also covers alpha derivatives and the Van der Waals model.
 */
package lanreTo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PureTEPbibSubstanceTest {

	PureTEPbibSubstance propane;

	@BeforeEach
	void load() {
		propane = new PureTEPbibSubstance("propane", "propane.txt");
		propane.updateComp(new String[] {"propane"}, new double[] {1.0});
	}

	/** Loads a copy of propane.txt with one line replaced. */
	static PureTEPbibSubstance variant(String line, String replacement) throws Exception {
		// The variant is written into mixtures/TEPLib_MEL, the directory from which the
		// constructor is given a bare file name.
		Path dir = Path.of("mixtures", "TEPLib_MEL");
		Path file = dir.resolve("propane_variant.txt");
		Files.writeString(file, Files.readString(dir.resolve("propane.txt")).replace(line, replacement));
		try {
			PureTEPbibSubstance variant = new PureTEPbibSubstance("propane", file.getFileName().toString());
			variant.updateComp(new String[] {"propane"}, new double[] {1.0});
			return variant;
		} finally {
			// The delete runs once construction and updateComp have finished or thrown, so the
			// file never stays behind.
			Files.delete(file);
		}
	}

	@Test
	void saturationPressureAndTemperatureAreInverse() throws Exception {
		double P = propane.getSatPressure(300, 0);
		assertEquals(propane.compProp[0].psat_T(300), P, 0.01 * P);
		assertEquals(300, propane.getSatTemperature(P, 0), 1e-4);
	}

	@Test
	void propertiesOfEachState() throws Exception {
		double[] liquid = propane.calcSubstance(280, 2e6, 0.5);
		assertEquals(0.0, liquid[3]);
		// At 280 K and 2e6 Pa propane is compressed liquid, so v lies between 1e-3 and 3e-3 m3/kg.
		assertTrue(liquid[1] > 1e-3 && liquid[1] < 3e-3, "liquid v " + liquid[1]);
		double[] vapour = propane.calcSubstance(320, 5e5, 0.5);
		assertEquals(1.0, vapour[3]);
		double ideal = 8.314472471 * 320 / 5e5 / 44.097 * 1000;
		assertTrue(vapour[1] < ideal && vapour[1] > 0.9 * ideal, "vapour v " + vapour[1]);
		// u = h - P v in kJ/kg (u0 is 0 in the file)
		assertEquals(vapour[0] - 5e5 * vapour[1] / 1000, vapour[4], 1e-9);
		// 400 K is above Tc (369.83 K), so this state reports a quality of 1.
		assertEquals(1.0, propane.calcSubstance(400, 5e6, 0)[3]);
		// inside the band around Psat, h, s and v are weighted with the given x
		double Psat = propane.getSatPressure(300, 0);
		double[] l = propane.calcSubstance(300, Psat, 0);
		double[] v = propane.calcSubstance(300, Psat, 1);
		double[] mid = propane.calcSubstance(300, Psat, 0.3);
		assertEquals(0.3, mid[3]);
		for (int i : new int[] {0, 1, 5}) {
			// Lever rule for h, v and s: mid = l + x (v - l), so at x 0.3 each value lies 30 % of
			// the way from liquid to vapour.
			assertEquals(l[i] + 0.3 * (v[i] - l[i]), mid[i], 1e-9 * Math.abs(v[i] - l[i]), "index " + i);
		}
		assertTrue(v[0] - l[0] > 300 && v[0] - l[0] < 400, "latent heat " + (v[0] - l[0]));
		// At constant T the entropy jump across the band equals the latent heat divided by T, here
		// 300 K.
		assertEquals((v[0] - l[0]) / 300, v[5] - l[5], 1e-3);
	}

	@Test
	void inversionsFindTheStateBack() throws Exception {
		double[] liquid = propane.calcSubstance(280, 2e6, 0);
		double[] vapour = propane.calcSubstance(320, 5e5, 0);
		assertEquals(280, propane.getT_from_hP(liquid[0], 2e6)[0], 1e-4);
		assertEquals(320, propane.getT_from_hP(vapour[0], 5e5)[0], 1e-4);
		assertEquals(320, propane.getT_from_sP(vapour[5], 5e5)[0], 1e-4);
		assertEquals(5, propane.getP_from_hT(vapour[0], 320)[0], 1e-5);
		assertEquals(20, propane.getP_from_sT(liquid[5], 280)[0], 1e-4);
		assertEquals(5, propane.inv_sT_p(vapour[5], 320), 1e-5);
		double[] tpx = propane.getTPx_from_hs(vapour[0], vapour[5]);
		// getTPx_from_hs returns P in Pa first and T second.
		assertEquals(5e5, tpx[0], 1);
		assertEquals(320, tpx[1], 1e-4);
		// in the two-phase band the quality comes from the lever rule
		double Psat = propane.getSatPressure(300, 0);
		double[] wet = propane.calcSubstance(300, Psat, 0.3);
		double[] Tx = propane.getT_from_hP(wet[0], Psat);
		assertEquals(300, Tx[0], 1e-4);
		assertEquals(0.3, Tx[1], 1e-6);
		double[] Px = propane.getP_from_hT(wet[0], 300);
		// In the band getP_from_hT returns Psat exactly, in bar, with the quality taken from the
		// lever rule.
		assertEquals(Psat / 1e5, Px[0], 1e-9);
		assertEquals(0.3, Px[1], 1e-6);
	}

	@Test
	void mathiasCopemanFitFollowsTheExperimentalPoints() {
		// objFunction at c1 = 1, c2 = -1, c3 = 1 gives the starting mismatch, and calcC must bring
		// it below 5 % of that.
		double start = propane.objFunction(1, -1, 1, 0);
		double[] c = propane.calcC();
		double fitted = propane.objFunction(c[0], c[1], c[2], 0);
		assertTrue(fitted < 0.05 * start, start + " -> " + fitted);
		// the fitted constants give back the points' saturation pressures
		CompProperties comp = propane.compProp[0];
		// The fitted constants go into mixc1 to mixc3 before each Psat solve below.
		propane.mixc1 = c[0];
		propane.mixc2 = c[1];
		propane.mixc3 = c[2];
		for (int j = 0; j < comp.nbexp; j++) {
			double P = propane.getFugacityEquality("Psat", comp.Texp[j], 0);
			assertEquals(comp.Pexp[j], P, 0.02 * comp.Pexp[j], "T " + comp.Texp[j]);
		}
	}

	@Test
	void derivativeOfAlphaUsesTheMJustComputed() throws Exception {
		// a fresh object: nothing has set the shared field m yet
		double first = variant("alpha\t7", "alpha\t2").calcSubstance(400, 5e6, 0)[0];
		PureTEPbibSubstance again = variant("alpha\t7", "alpha\t2");
		again.getSatPressure(300, 0);
		assertEquals(again.calcSubstance(400, 5e6, 0)[0], first, 1e-9);
		PureTEPbibSubstance fresh = new PureTEPbibSubstance();
		// alphaUtilise takes Tr but its dalpha is per kelvin through mixTc, so mixTc is set to the
		// same 370 used to form Tr.
		fresh.mixTc = 370;
		for (int n = 0; n <= 8; n++) {
			for (double T : new double[] {300, 450}) {
				double dT = 1e-4;
				double numeric = (fresh.alphaUtilise(n, 0.2, (T + dT) / 370, 0.6, -0.2, 0.3).alpha
						- fresh.alphaUtilise(n, 0.2, (T - dT) / 370, 0.6, -0.2, 0.3).alpha) / (2 * dT);
				assertEquals(numeric, fresh.alphaUtilise(n, 0.2, T / 370, 0.6, -0.2, 0.3).dalpha, 1e-8, "alpha " + n + " at " + T);
			}
		}
	}

	@Test
	void vanDerWaalsModelGivesSaturationAndVapour() throws Exception {
		PureTEPbibSubstance vdw = variant("modele\t2", "modele\t0");
		double P = vdw.getSatPressure(300, 0);
		assertTrue(P > 5e5 && P < 2e6, "Psat " + P);
		double[] vapour = vdw.calcSubstance(320, 5e5, 0);
		// the residual h and s of both models are small beside the ideal-gas part
		double[] pr = propane.calcSubstance(320, 5e5, 0);
		assertEquals(pr[0], vapour[0], 2);
		assertEquals(pr[5], vapour[5], 0.01);
	}

	@Test
	void saturationPressureWithoutPsatCoefficientsStartsFromTheCallsTemperature() throws Exception {
		// With the Psat line reduced to code 0, psat_T falls back to the acentric correlation, yet
		// the saturation pressure must match unmodified propane within 1 Pa.
		PureTEPbibSubstance noPsat = variant("Psat\t1\t59.078\t-3492.6\t-6.0669\t1.0919e-5\t2", "Psat\t0");
		assertEquals(0, noPsat.compProp[0].codePsat);
		assertEquals(propane.getSatPressure(300, 0), noPsat.getSatPressure(300, 0), 1);
		// A supercritical call between the two saturation calls must not change the result at 250
		// K.
		noPsat.calcSubstance(400, 5e6, 0);
		assertEquals(propane.getSatPressure(250, 0), noPsat.getSatPressure(250, 0), 1);
	}
}
