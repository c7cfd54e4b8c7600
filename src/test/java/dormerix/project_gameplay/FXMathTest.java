/*
 * Tests the fixed-point helpers against known values: square root and arc cosine, angle and vector
 * conversions, normalising, the 2 by 2 camera matrix and segment crossing. Results are compared
 * with small tolerances because the helpers work in whole 4096ths.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.*;

import org.junit.Test;

// the fixed-point rules the track rests on: 4096 is 1.0, angles from +y towards +x
public class FXMathTest
{
	@Test
	public void sqrtAndArcCos()
	{
		// Sqrt takes and returns fixed point, so 25.0 gives 5.0, and 2.0 gives 5792, about 1.4142
		// × 4096. A negative input gives 0.
		assertEquals(5 * 4096, FXUtility.Sqrt(25 * 4096));
		assertEquals(5792, FXUtility.Sqrt(2 * 4096));
		assertEquals(0, FXUtility.Sqrt(-4096));
		assertEquals(0, FXUtility.ArcCos(4096), 4);
		assertEquals(60 * 4096, FXUtility.ArcCos(2048), 8);
		assertEquals(90 * 4096, FXUtility.ArcCos(0), 4);
		assertEquals(180 * 4096, FXUtility.ArcCos(-4096), 4);
	}

	@Test
	public void anglesRoundTripInEveryQuadrant()
	{
		Vector2FX v = new Vector2FX();
		v.x = 0;
		v.y = 4096;
		assertEquals(0, v.AngleFromVector(v), 4);
		v.x = 4096;
		v.y = 0;
		assertEquals(90 * 4096, v.AngleFromVector(v), 4);

		for (long angle = 0; angle < 360 * 4096; angle += 37 * 4096)
		{
			v.VectorFromAngle(angle, v);
			assertEquals(4096, Math.sqrt(v.x * v.x + v.y * v.y), 2);
			assertEquals(angle, v.AngleFromVector(v), 64);
		}
		v.VectorFromAngle(-90 * 4096, v);
		// Angles run from +y towards +x, so -90 points along -x.
		assertEquals(-4096, v.x);
	}

	@Test
	public void normalizeReturnsTheLength()
	{
		Vector2FX v = new Vector2FX();
		v.x = 3 * 4096;
		v.y = -4 * 4096;
		// (3, -4) has length 5, which is returned in FX. y becomes -4/5 of 4096 = -3276.8,
		// truncated to -3276. A zero vector returns 0.
		assertEquals(5 * 4096, v.Normalize());
		assertEquals(-3276, v.y);
		Vector3FX w = new Vector3FX();
		assertEquals(0, w.Normalize());
	}

	@Test
	public void matricesTurnIntoTheCameraFrame()
	{
		Vector2FX dir = new Vector2FX();
		dir.VectorFromAngle(30 * 4096, dir);
		Matrix22FX m = new Matrix22FX();
		m.GetTransformMatrix(dir, m);
		Vector2FX out = new Vector2FX();
		m.MatrixF22_Mul_VectorF2(dir, out);
		assertEquals(0, out.x, 2);
		assertEquals(4096, out.y, 2);

		// the right of dir, as FindPlaceOnTrack places it, goes to positive x
		Vector2FX right = new Vector2FX();
		// (dir.y, -dir.x) is dir turned 90 degrees clockwise.
		right.x = dir.y;
		right.y = -dir.x;
		m.MatrixF22_Mul_VectorF2(right, out);
		assertEquals(4096, out.x, 2);

		m.MatrixF22_Rot(30 * 4096);
		m.MatrixF22_Mul_VectorF2(dir, out);
		assertEquals(4096, out.y, 2);
	}

	@Test
	public void sectionsCross()
	{
		// Segment (0,0)-(4,0) crosses (1,-1)-(1,1) a quarter of the way along, giving 1024. A
		// crossing point past the end of a segment, or parallel segments, give a negative result.
		assertEquals(1024, MathEx.CheckSections(0, 0, 4 * 4096, 0, 4096, -4096, 4096, 4096));
		assertTrue(MathEx.CheckSections(0, 0, 4 * 4096, 0, 5 * 4096, -4096, 5 * 4096, 4096) < 0);
		assertTrue(MathEx.CheckSections(0, 0, 4 * 4096, 0, 0, 4096, 4 * 4096, 4096) < 0);
	}
}
