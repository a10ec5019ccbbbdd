/*
 * Exercises MixTEPbibSubstance on a 50/50 propane + n-butane feed, loaded again before each test.
 * It covers bubble and dew points, property rows for liquid, vapour and two-phase states,
 * inversions from h or s, each cubic model and the derivative of each alpha form. Quality 0 asks
 * for the bubble point and quality 1 for the dew point.
 */
package lanreTo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MixTEPbibSubstanceTest {

	MixTEPbibSubstance mix;

	@BeforeEach
	void load() {
		mix = new MixTEPbibSubstance("propane + n-butane", "propane_butane.txt");
		mix.updateComp(new String[] {"propane", "n-butane"}, new double[] {0.5, 0.5});
	}

	@Test
	void bubbleAndDewPressuresLieBetweenThePureOnes() throws Exception {
		double bubble = mix.getSatPressure(300, 0);
		// the incipient vapour is richer in propane than the feed
		assertTrue(mix.yy[0] > 0.5, "y propane " + mix.yy[0]);
		double dew = mix.getSatPressure(300, 1);
		assertTrue(mix.xx[0] < 0.5, "x propane " + mix.xx[0]);
		// psat_T of each component gives the pure-fluid pressures at 300 K, and the feed's
		// two-phase band must lie between them.
		double propane = mix.compProp[0].psat_T(300), butane = mix.compProp[1].psat_T(300);
		assertTrue(butane < dew && dew < bubble && bubble < propane, butane + " " + dew + " " + bubble + " " + propane);
	}

	@Test
	void aQualityOtherThanZeroOrOneIsRefused() {
		// A quality strictly between 0 and 1 is rejected, and both saturation calls are expected
		// to end in a HeadlessException.
		assertThrows(HeadlessException.class, () -> mix.getSatPressure(300, 0.5));
		assertThrows(HeadlessException.class, () -> mix.getSatTemperature(5e5, 0.5));
	}

	@Test
	void bubbleAndDewTemperaturesMatchThePressures() throws Exception {
		double bubble = mix.getSatTemperature(5e5, 0);
		double dew = mix.getSatTemperature(5e5, 1);
		assertTrue(bubble < dew, bubble + " " + dew);
		// Feeding each saturation temperature back into getSatPressure with the same quality must
		// give 5e5 Pa within 50 Pa.
		assertEquals(5e5, mix.getSatPressure(bubble, 0), 50);
		assertEquals(5e5, mix.getSatPressure(dew, 1), 50);
	}

	@Test
	void propertiesOfLiquidVapourAndFlash() {
		// At 285 K and 5e5 Pa the feed is subcooled, so index 3 reports 0 even though 0.5 is
		// passed in.
		double[] liquid = mix.calcSubstance(285, 5e5, 0.5);
		assertEquals(0.0, liquid[3]);
		double[] vapour = mix.calcSubstance(320, 5e5, 0.5);
		assertEquals(1.0, vapour[3]);
		// Ideal-gas volume RT/(P M): with M in g/mol, the factor 1000 turns m3/g into m3/kg.
		double ideal = 8.314472471 * 320 / 5e5 / mix.mixM * 1000;
		assertTrue(vapour[1] < ideal && vapour[1] > 0.9 * ideal, "vapour v " + vapour[1]);
		// Index 4 is u = h - P v, with P v divided by 1000 to give kJ/kg.
		assertEquals(vapour[0] - 5e5 * vapour[1] / 1000, vapour[4], 1e-9);
		double[] flash = mix.calcSubstance(300, 5e5, 0);
		assertTrue(flash[3] > 0 && flash[3] < 1, "quality " + flash[3]);
		// liquid [6..7] poorer and vapour [8..9] richer in propane than the feed
		assertTrue(flash[6] < 0.5 && flash[8] > 0.5, flash[6] + " " + flash[8]);
		assertEquals(1, flash[6] + flash[7], 1e-9);
		assertEquals(1, flash[8] + flash[9], 1e-9);
		assertTrue(liquid[0] < flash[0] && flash[0] < vapour[0]);
	}

	@Test
	void inversionsFindTheStateBack() {
		double[] liquid = mix.calcSubstance(285, 5e5, 0);
		assertEquals(285, mix.getT_from_hP(liquid[0], 5e5)[0], 1e-3);
		double[] vapour = mix.calcSubstance(320, 5e5, 0);
		assertEquals(320, mix.getT_from_sP(vapour[5], 5e5)[0], 1e-3);
		double[] flash = mix.calcSubstance(300, 5e5, 0);
		double[] Tx = mix.getT_from_hP(flash[0], 5e5);
		assertEquals(300, Tx[0], 1e-3);
		// getP_from_hT returns the pressure in bar, so 5e5 Pa reads as 5.
		assertEquals(5, mix.getP_from_hT(flash[0], 300)[0], 1e-4);
		assertEquals(5, mix.getP_from_sT(flash[5], 300)[0], 1e-4);
	}

	@Test
	void everyCubicModelGivesTheVapour() {
		double ideal = 8.314472471 * 320 / 5e5 / mix.mixM * 1000;
		double[][] vapour = new double[6][];
		for (int n = 0; n <= 5; n++) {
			mix.nbmodele = n;
			vapour[n] = mix.calcSubstance(320, 5e5, 0);
			assertTrue(vapour[n][1] < ideal && vapour[n][1] > 0.9 * ideal, "model " + n + " v " + vapour[n][1]);
			// Models 0 to 5 must give h within 2 kJ/kg of model 0 and v within 10 % below the
			// ideal-gas value.
			assertEquals(vapour[0][0], vapour[n][0], 2, "model " + n + " h");
		}
		// 3 and 4 are both Patel-Teja forms, and 5 (Zc 1/3) is Soave (1)
		assertEquals(vapour[3][0], vapour[4][0], 1e-9);
		assertEquals(vapour[1][0], vapour[5][0], 1e-3);
	}

	@Test
	void derivativeOfEveryAlphaFunctionBelowAndAboveTc() {
		mix.compProp[0].c1 = 0.6;
		mix.compProp[0].c2 = -0.2;
		mix.compProp[0].c3 = 0.3;
		for (int n = 0; n <= 8; n++) {
			mix.nbalpha = n;
			for (double T : new double[] {300, 450}) {
				double dT = 1e-4;
				// dai is compared with a central difference of ai over 1e-4 K for both components,
				// at 300 K below both critical temperatures and at 450 K above them.
				double[] da = mix.dai(T), up = mix.ai(T + dT), down = mix.ai(T - dT);
				for (int i = 0; i < 2; i++) {
					assertEquals((up[i] - down[i]) / (2 * dT), da[i], 1e-6 * Math.abs(up[i]), "alpha " + n + " at " + T);
				}
			}
		}
	}

	/** calcSubstance at 5e5 Pa just below and just above the bubble (x 0) or dew (x 1) temperature. */
	double[][] acrossBoundary(double x) {
		double T = mix.getSatTemperature(5e5, x);
		// The 0.01 K offsets put the two rows just on either side of the boundary.
		return new double[][] {mix.calcSubstance(T - 0.01, 5e5, 0), mix.calcSubstance(T + 0.01, 5e5, 0)};
	}

	@Test
	void saturatedEnthalpyAndEntropyAreThoseOfTheFeed() {
		for (double x : new double[] {0, 1}) {
			double[][] r = acrossBoundary(x);
			assertEquals(r[0][0], r[1][0], 0.5, "h at x " + x);
			assertEquals(r[0][5], r[1][5], 2e-3, "s at x " + x);
		}
		double[] liquid = mix.calcSubstance(285, 5e5, 0);
		double[] Tx = mix.getT_from_sP(liquid[5], 5e5);
		assertEquals(285, Tx[0], 1e-3);
		// A subcooled state found again from its s reports a quality of exactly 0.
		assertEquals(0.0, Tx[1]);
	}

	@Test
	void twoPhaseVolumeIsWeightedBetweenTheSaturatedVolumes() {
		double vBubble = acrossBoundary(0)[0][1];
		double[][] dew = acrossBoundary(1);
		// Across the dew line v changes by at most 0.2 %, so dew[1][1] stands for the saturated
		// vapour volume.
		assertEquals(dew[1][1], dew[0][1], 2e-3 * dew[1][1]);
		double[] flash = mix.calcSubstance(300, 5e5, 0);
		// Inside the band, v is the quality-weighted mix of the saturated vapour volume and the
		// bubble-point liquid volume.
		assertEquals(flash[3] * dew[1][1] + (1 - flash[3]) * vBubble, flash[1], 1e-3 * flash[1]);
	}
}
