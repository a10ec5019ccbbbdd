/*
 * Checks what ChargerSysteme and updateComp leave in the substance objects. The cases are the pure
 * propane file, the two-component mixture with its kij table, a three-component file built from
 * the mixture file, and a missing file.
 */
package lanreTo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.HeadlessException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class TEPbibSubstanceTest {

	@Test
	void loadsThePureSubstanceFile() {
		PureTEPbibSubstance propane = new PureTEPbibSubstance("propane", "propane.txt");
		CompProperties c = propane.compProp[0];
		assertEquals("propane", c.name);
		assertEquals(2, propane.nbmodele);
		assertEquals(7, propane.nbalpha);
		assertEquals(369.83, c.Tc);
		assertEquals(0.1523, c.omega);
		assertEquals(3.588598, c.c3);
		assertEquals(2, c.codeCp);
		assertEquals(723.6, c.E);
		assertEquals(1, c.codePsat);
		assertEquals(-3492.6, c.psat_B);
		assertEquals(5, c.nbexp);
		assertEquals(333.15, c.Texp[4]);
		assertEquals(2117000, c.Pexp[4]);
		assertEquals(1.026e-4, c.VsatL_exp[4]);
		// Tb 0 in the file: computed from Tsat_P at 1.01325 bar, Zc from omega
		assertEquals(231.1, c.Tb, 0.1);
		assertEquals(0.329032 - 0.076799 * 0.1523 + 0.0211947 * 0.1523 * 0.1523, c.Zc, 1e-12);
		// The pure-fluid initialization array carries M 44.097 at index 1, and it is read without
		// any call to updateComp.
		assertArrayEquals(new double[] {0, 44.097, 200, 500, 1e7}, propane.getInitializationProperties());
	}

	@Test
	void loadsTheMixtureFileAndMixesItsComposition() {
		MixTEPbibSubstance mix = new MixTEPbibSubstance("mel", "propane_butane.txt");
		assertEquals(2, mix.nbComponents);
		assertEquals("n-butane", mix.compProp[1].name);
		assertEquals(425.12, mix.compProp[1].Tc);
		// The kij table is read symmetric, so k[0][1] and k[1][0] both hold 0.003.
		assertEquals(0.003, mix.k[0][1]);
		assertEquals(0.003, mix.k[1][0]);
		mix.updateComp(new String[] {"propane", "n-butane"}, new double[] {0.5, 0.5});
		double M = 0.5 * 44.097 + 0.5 * 58.123;
		// For the mixture the array starts with the mole-weighted M, then each component's M,
		// followed by pairs of per-component values.
		assertArrayEquals(new double[] {M, 44.097, 58.123, 200, 200, 500, 550, 1e7, 1e7}, mix.getInitializationProperties(), 1e-12);
		assertEquals(M, mix.mixM, 1e-12);
		// Mass fraction is x M_i / M, here 0.5 × 44.097 / 51.11 ≈ 0.431.
		assertEquals(0.5 * 44.097 / M, mix.fract_mass[0], 1e-12);
		// omega, Tc, Pc and Zc are all mixed linearly in mole fraction.
		assertEquals(0.5 * 0.1523 + 0.5 * 0.2002, mix.mixomega, 1e-12);
		assertEquals(0.5 * 369.83 + 0.5 * 425.12, mix.mixTc, 1e-9);
		assertEquals(0.5 * 4248000 + 0.5 * 3796000, mix.mixPc, 1e-6);
		assertEquals(0.5 * mix.compProp[0].Zc + 0.5 * mix.compProp[1].Zc, mix.mixZc, 1e-12);
		assertEquals(100000, mix.mixPref, 1e-6);
		// a second call starts again from zero
		mix.updateComp(new String[] {"propane", "n-butane"}, new double[] {1.0, 0.0});
		assertEquals(44.097, mix.mixM, 1e-12);
		assertEquals(0.1523, mix.mixomega, 1e-12);
	}

	@Test
	void loadsTheKijOfThreeComponents() throws Exception {
		Path dir = Path.of("mixtures", "TEPLib_MEL");
		String two = Files.readString(dir.resolve("propane_butane.txt"));
		int kij = two.indexOf("kij");
		// The built file keeps the header and both components with the count raised to 3, copies
		// the n-butane block renamed to isobutane, and appends a 3x3 kij table labelled a, b, c.
		String three = two.substring(0, kij).replace("nbComposants\t2", "nbComposants\t3")
				+ two.substring(two.indexOf("\nn-butane\n"), kij).replace("n-butane", "isobutane")
				+ "kij\ta\tb\tc\na\t0\t0.003\t0.01\nb\t0.003\t0\t0.02\nc\t0.01\t0.02\t0\n";
		Path file = dir.resolve("three_variant.txt");
		Files.writeString(file, three);
		try {
			MixTEPbibSubstance mix = new MixTEPbibSubstance("three", file.getFileName().toString());
			assertEquals("isobutane", mix.compProp[2].name);
			// k[2][1] comes from row c, column b of the appended table.
			assertEquals(0.02, mix.k[2][1]);
			assertEquals(0.01, mix.k[0][2]);
		} finally {
			Files.delete(file);
		}
	}

	@Test
	void aMissingFileIsReportedAndLeavesTheObjectEmpty() {
		PureTEPbibSubstance absent = new PureTEPbibSubstance("absent", "absent.txt");
		// A missing file leaves the initialization array and compProp null rather than making the
		// constructor throw.
		assertNull(absent.getInitializationProperties());
		assertNull(absent.compProp);
		// Calling ChargerSysteme directly on a missing file ends in a HeadlessException.
		assertThrows(HeadlessException.class, () -> new MixTEPbibSubstance().ChargerSysteme("absent.txt"));
	}
}
