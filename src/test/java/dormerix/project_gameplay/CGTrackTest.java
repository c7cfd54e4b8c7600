/*
 * Tests the fixed-point track model. load writes a five-piece track in the binary layout that
 * deSerialize reads, then builds a CGTrack from it. The tests check the ring of nodes, lookups of
 * place, direction and height by distance, and speed factors. They also check camera-space
 * transformation of nodes and billboards, road queries by depth and by ray, the radar split and
 * reset. Distances and coordinates are fixed point with 4096 as 1.0, held in FX.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

// a closed track: straight along +Z with a billboard on the right, right turn, straight,
// climbing left turn, and a Bezier piece back to the start
public class CGTrackTest
{
	private static final long FX = 4096;

	private CGTrack track;
	private Vector2FX place = new Vector2FX();
	private Vector2FX dir = new Vector2FX();

	/**
	 * Writes one piece record: a type byte, then length, angle and height as shorts, a Bezier byte
	 * and a billboard flag byte. When the flag is set, three shorts follow, which the later checks
	 * treat as x, y and z.
	 */
	private static void piece(DataOutputStream out, int type, int length, int angle, int height, int bezier, int[] billboard) throws IOException
	{
		out.writeByte(type);
		out.writeShort(length);
		out.writeShort(angle);
		out.writeShort(height);
		out.writeByte(bezier);
		out.writeByte(billboard == null ? 0 : 1);
		if (billboard != null)
			for (int i = 0; i < 3; i++)
				out.writeShort(billboard[i]);
	}

	@Before
	public void load() throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The leading byte is the piece count.
		out.writeByte(5);
		piece(out, CGTrackPiece.TRACK_PIECE_LINE, 600, 0, 0, 0, new int[] { 30, 0, 200 });
		piece(out, CGTrackPiece.TRACK_PIECE_TURN, 400, 90, 0, 0, null);
		piece(out, CGTrackPiece.TRACK_PIECE_LINE, 400, 0, 0, 0, null);
		piece(out, CGTrackPiece.TRACK_PIECE_TURN, 300, -90, 40, 0, null);
		piece(out, CGTrackPiece.TRACK_PIECE_BEZIER, 0, 0, 0, 12, null);
		track = new CGTrack();
		track.deSerialize(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
	}

	@Test
	public void loadBuildsAClosedRing()
	{
		CGTrackNode first = track.m_pFirstTrackNode;
		CGTrackNode node = first;
		long turns = 0, lines = 0;
		int nTurns = 0, nLines = 0;
		// Walking GetNodesSize steps must return to the first node, and each link must be mirrored
		// by m_pPrev. Every velocity factor must lie in 0 to 2048, which is 0.5 in fixed point.
		for (int i = 0; i < track.GetNodesSize(); i++)
		{
			assertSame(node, node.m_pNext.m_pPrev);
			assertTrue(node.m_fxVelocityFactor >= 0 && node.m_fxVelocityFactor <= 2048);
			if (node.m_pTrackPiece.m_nPieceType == CGTrackPiece.TRACK_PIECE_TURN)
			{
				turns += node.m_fxVelocityFactor;
				nTurns++;
			}
			else if (node.m_pTrackPiece.m_nPieceType == CGTrackPiece.TRACK_PIECE_LINE)
			{
				lines += node.m_fxVelocityFactor;
				nLines++;
			}
			node = node.m_pNext;
		}
		assertSame(first, node);
		// The mean factor on turns must be more than twice the mean on straights.
		assertTrue(turns / nTurns > 2 * lines / nLines);

		// the pieces before the Bezier are about 1700 long, the Bezier joins the last node to the start
		CGTrackNode bezier = track.FindFirstNodeOfTrackPiece(track.m_arrTrackPieces[4]);
		long beforeBezier = bezier.m_pPrev.m_fxDistanceFromStart;
		// The four pieces before the Bezier total 600 + 400 + 400 + 300 = 1700 units, checked to
		// within 50.
		assertEquals(1700 * FX, beforeBezier, 50 * FX);
		// This is the straight-line gap from the last node before the Bezier back to the origin.
		// Sqrt takes an FX value, so the FX-squared products are divided by FX once. Track length
		// must exceed the pieces plus this chord but stay below the pieces plus twice the chord.
		long chord = FXUtility.Sqrt((bezier.m_pPrev.m_fxX * bezier.m_pPrev.m_fxX + bezier.m_pPrev.m_fxZ * bezier.m_pPrev.m_fxZ) / FX);
		assertTrue(track.m_fxTrackLength > beforeBezier + chord);
		assertTrue(track.m_fxTrackLength < beforeBezier + 2 * chord);

		// The second, third and fourth marker nodes must each fall in their own quarter of the
		// track length: above q quarters and at most q + 1 quarters.
		long[] quarters = { track.m_pSecondTrackNode.m_fxDistanceFromStart, track.m_pThirdTrackNode.m_fxDistanceFromStart, track.m_pFourthTrackNode.m_fxDistanceFromStart };
		for (int q = 0; q < 3; q++)
		{
			assertTrue(quarters[q] <= (q + 1) * track.m_fxTrackLength / 4);
			assertTrue(quarters[q] > q * track.m_fxTrackLength / 4);
		}
	}

	@Test
	public void findPlaceOnTrack()
	{
		// On the first straight, which runs along +Z, a distance of 100 gives y = 100 and a
		// direction of (0, 1.0). A lateral argument of one half puts the point at x = 75.
		track.FindPlaceOnTrack(100 * FX, FX / 2, null, place, dir);
		assertEquals(75 * FX, place.x);
		assertEquals(100 * FX, place.y);
		assertEquals(0, dir.x);
		assertEquals(FX, dir.y);

		Vector3FX place3D = new Vector3FX();
		track.FindPlaceOnTrack3D(300 * FX, 0, null, place3D, dir);
		assertEquals(300 * FX, place3D.z);
		assertEquals(0, place3D.y);
		// On flat road the camera angle stays at the negated default.
		assertEquals(-CGTrack.__DEFAULT_CAMERA_ANGLE__ * FX, track.m_fxCameraAngle, FX / 100);

		// on the climbing turn the camera pitches up by the slope
		CGTrackNode node = track.FindPlaceOnTrack3D(1550 * FX, 0, null, place3D, dir);
		assertTrue(place3D.y > 0 && place3D.y < 40 * FX);
		assertTrue(node.m_pNext.m_fxY > node.m_fxY);
		assertTrue(track.m_fxCameraAngle > -CGTrack.__DEFAULT_CAMERA_ANGLE__ * FX);
	}

	@Test
	public void velocityFactorIsTheMeanOfFourNodes()
	{
		// The factor for a distance is the mean of the node found and the next three nodes.
		CGTrackNode node = track.FindPlaceOnTrack(1000 * FX, 0, null, place, dir);
		long sum = 0;
		for (int i = 0; i < 4; i++, node = node.m_pNext)
			sum += node.m_fxVelocityFactor;
		assertEquals(sum / 4, track.GetVelocityFactorForDistance(1000 * FX, 0, null, place, dir));
	}

	@Test
	public void prepareTrackForCamera()
	{
		CGBillboardObject handed = new CGBillboardObject();
		handed.m_fxX = -20 * FX;
		handed.m_fxZ = 150 * FX;
		// The camera is at distance 100 and looks 700 ahead, with one extra billboard passed in at
		// (-20, 150).
		CGTrackNode node = track.PrepareTrackForCamera(100 * FX, 0, null, 700 * FX, place, dir, new CGBillboardObject[] { handed }, 1);

		CGTrackNode ahead = node.m_pNext.m_pNext;
		// The node two steps ahead must map to x near 0 and to a depth past 250.
		assertEquals(0, ahead.m_fxTrX, FX / 10);
		assertTrue(ahead.m_fxTrZ > 250 * FX);
		// the camera looks down: far points rise towards the horizon
		assertTrue(ahead.m_fxTrY > node.m_pNext.m_fxTrY);

		// The current objects are the billboard passed in and the first piece's own billboard. The
		// passed one at x = -20 lands left of the camera. The piece's billboard at (30, 0, 200)
		// lands at about x 30 and depth 200 - 100 = 100.
		assertEquals(2, track.m_arrCurrentObjects.size());
		assertTrue(handed.m_fxTrX < 0);
		CGBillboardObject right = track.m_arrTrackPieces[0].GetObject(0);
		assertTrue(right.m_fxTrX > 29 * FX);
		assertEquals(100 * FX, right.m_fxTrZ, 5 * FX);

		// the pitch follows the slope a quarter of the way each frame
		long flat = track.m_fxCurrentCameraAngle;
		track.PrepareTrackForCamera(1550 * FX, 0, null, 700 * FX, place, dir, null, 0);
		long slope = track.m_fxCameraAngle;
		// The stored current angle carries an extra full turn, so 360 is taken off before
		// comparing. One frame moves it a quarter of the way from the flat pitch to the slope:
		// with flat -20 and slope -12, (3 × -20 + -12) / 4 = -18.
		long pitched = track.m_fxCurrentCameraAngle - 360 * FX;
		assertEquals((3 * flat + slope) / 4, pitched, 2);
		assertTrue(flat < pitched && pitched < slope);
	}

	@Test
	public void roadAtDepthAndRay()
	{
		CGTrackNode node = track.PrepareTrackForCamera(100 * FX, 0, null, 700 * FX, place, dir, null, 0);
		Vector2FX road = new Vector2FX();
		CGTrackNode before = track.GetXForZ(150 * FX, track.m_pFirstTrackNode, road);
		assertTrue(before.m_fxTrZ <= 150 * FX && before.m_pNext.m_fxTrZ > 150 * FX);
		// t is the fraction of the way between the two nodes in 4096ths, and road.y must be the
		// linear blend of their heights at that fraction.
		long t = 4096 * (150 * FX - before.m_fxTrZ) / (before.m_pNext.m_fxTrZ - before.m_fxTrZ);
		assertEquals(before.m_fxTrY + t * (before.m_pNext.m_fxTrY - before.m_fxTrY) / 4096, road.y, FX / 100);

		// a ray down from the camera meets the road; one above the horizon does not
		long hit = track.GetZForRay(0, 0, -100 * FX, 200 * FX, node.m_pPrev);
		// The downward ray must meet the road within 100 units.
		assertTrue(hit > 0 && hit < 100 * FX);
		// The result -4096, which is -1.0, signals that the ray never meets the road.
		assertEquals(-4096, track.GetZForRay(0, 0, 300 * FX, 900 * FX, null));

		track.SetFinishDistance(3000 * FX);
		// The radar marks split the finish distance into thirds, so 3000 gives 1000 and 2000.
		assertEquals(1000 * FX, track.arrRadarDistance[0]);
		assertEquals(2000 * FX, track.arrRadarDistance[1]);
	}

	@Test
	public void resetLetsGo()
	{
		CGTrackPiece first = track.m_arrTrackPieces[0];
		CGTrackNode node = track.m_pFirstTrackNode.m_pNext;
		// Reset drops the track's own references. The saved references show that it also unlinks
		// nodes and empties pieces.
		track.ResetObj();
		assertNull(track.m_pFirstTrackNode);
		assertNull(track.m_arrTrackPieces);
		assertEquals(0, first.GetObjectsSize());
		assertNull(node.m_pTrackPiece);
		assertNull(node.m_pPrev);
	}
}
