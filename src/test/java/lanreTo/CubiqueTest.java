package lanreTo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class CubiqueTest {

	// (Z-1)(Z-2)(Z-3): liquid is the smallest root, vapour the largest
	static void assertThreeRoots(ResultatCardan r) {
		assertEquals(1.0, r.ZL, 1e-9);
		assertEquals(2.0, r.ZI, 1e-9);
		assertEquals(3.0, r.ZV, 1e-9);
	}

	@Test
	void cardanOrdersThreeRootsInEveryCopy() {
		assertThreeRoots(CalculHS.cubique(1, -6, 11, -6));
		assertThreeRoots(new PureTEPbibSubstance().cubique(2, -12, 22, -12));
		assertThreeRoots(MixTEPbibSubstance.cubique(1, -6, 11, -6));
	}

	@Test
	void cardanGivesTheSingleRealRootToBothPhases() {
		// (Z-2)(Z^2+1)
		ResultatCardan r = new PureTEPbibSubstance().cubique(1, -2, 1, -2);
		assertEquals(2.0, r.ZL, 1e-9);
		assertEquals(2.0, r.ZV, 1e-9);
	}

	@Test
	void zPengSortsTheRootsOfTheModelsCubicDescending() {
		MixTEPbibSubstance mix = new MixTEPbibSubstance();
		// aa 0.25, bb 0.002: three roots with a negative cosine of the trigonometric angle
		for (double[] ab : new double[][] {{0.08, 0.01}, {0.25, 0.002}}) {
			double aa = ab[0], bb = ab[1];
			mix.nbmodele = 2;
			double[] z = mix.ZPeng(aa, bb);
			assertTrue(z[0] > z[1] && z[1] > z[2], z[0] + " " + z[1] + " " + z[2]);
			for (double Z : z) {
				double f = Z * Z * Z + (bb - 1) * Z * Z + (aa - 3 * bb * bb - 2 * bb) * Z + (-aa * bb + bb * bb + bb * bb * bb);
				assertEquals(0, f, 1e-10);
			}
			// Soave (u 1, w 0): Z^3 - Z^2 + (A - B - B^2) Z - A B
			mix.nbmodele = 1;
			for (double Z : mix.ZPeng(aa, bb)) {
				assertEquals(0, Z * Z * Z - Z * Z + (aa - bb - bb * bb) * Z - aa * bb, 1e-10);
			}
		}
	}
}
