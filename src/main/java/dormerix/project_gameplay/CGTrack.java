/*
 * Builds a racing track as a doubly linked chain of CGTrackNode objects from the straight, turn
 * and Bezier pieces read by deSerialize, with the last piece expected to join the chain back onto
 * its first node. At run time it maps a distance along that loop to a world position and heading,
 * and it moves nearby nodes and billboard objects into camera space for drawing. Values are fixed
 * point with 4096 standing for 1.0, and angles compare against multiples of 4096 degrees. The
 * calls must run in order: deSerialize, then CreateTrackFromPieces, then CalculateVelocityFactors.
 * PrepareTrackForCamera must run before GetXForZ and GetZForRay, which read the camera-space
 * coordinates it stores in the nodes. The scratch vectors and camera-angle fields are shared
 * across calls.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

class CGTrack
{
	/**
	 * Scales lateral offsets: a lateral of 4096 (1.0) moves the point 150 units sideways from the
	 * centre line, since 4096*150*4096/4096 = 150*4096.
	 */
	public static final int  eTrackHalfHeight = 	150;

	public static boolean   m_bInvertTrackFlag = false;

	public static int	    m_nLastTrackIndex = -1;

	/**
	 * Whole degrees subtracted from the slope angle in FindPlaceOnTrack3D; it is multiplied by
	 * 4096 there.
	 */
	public static final long  __DEFAULT_CAMERA_ANGLE__ = 	12;

	/**
	 * Target pitch, recomputed by every FindPlaceOnTrack3D call and then limited by
	 * PrepareTrackForCamera.
	 */
	public long    m_fxCameraAngle = 0;
	/**
	 * Smoothed pitch actually applied to the camera. The starting value 1000*4096 marks "not yet
	 * set", so the first PrepareTrackForCamera snaps straight to the target.
	 */
	public long    m_fxCurrentCameraAngle = 1000 * 4096;
	/**
	 * Scratch vectors that FindPlaceOnTrack3D overwrites on each call, so their contents last only
	 * until the next call.
	 */
	Vector3FX g_v3 = new Vector3FX();
	Vector2FX g_vSlope = new Vector2FX();

	/**
	 * Pieces owning the nodes transformed by the latest PrepareTrackForCamera; their objects are
	 * added to m_arrCurrentObjects.
	 */
	Vector arrCurrentPieces = new Vector(3, 2);

	/**
	 * Scratch transform state for PrepareTrackForCamera. matTr turns world x/z into view x/z, and
	 * g_matR applies the pitch.
	 */
	Matrix22FX matTr = new Matrix22FX();
	Vector2FX vecIn = new Vector2FX();
	Vector2FX vecOut = new Vector2FX();
	/**
	 * Camera eye position in world space, filled by FindPlaceOnTrack3D and then raised by 5 units.
	 */
	Vector3FX vecPos3D = new Vector3FX();
	Matrix22FX g_matR = new Matrix22FX();

	/**
	 * Longest gap, in whole units, between nodes generated for a straight piece.
	 */
	public static  long __MAX_DISTANCE__ = 	200;

	/**
	 * Heading change between consecutive nodes of a turn piece: 8 degrees in 4096 scale.
	 */
	public static  long __MAX_DELTA_ANGLE__ = 8 * 4096;

	public  long  m_fxTrackFinishDist = 0;

	public  int  m_nCurrentCheckPointIndex = 0;
	public  int[] m_arrCheckPointsDistance = null;
	public  int[] m_arrCheckPointsTime = null;
	public  int m_nCurrentStoneIndex = 0;
	public  int[] m_arrStonesDistance = new int[200];

	/**
	 * Distances at one third and two thirds of the finish distance, set by SetFinishDistance.
	 */
	public  long[] arrRadarDistance = new long[2];

	/**
	 * Search entry points. The first node is the head of the chain; the other three sit a few
	 * nodes before the quarter, half and three-quarter marks (see CalculateVelocityFactors).
	 */
	public  CGTrackNode       m_pFirstTrackNode;
	public  CGTrackNode       m_pSecondTrackNode;
	public  CGTrackNode       m_pThirdTrackNode;
	public  CGTrackNode       m_pFourthTrackNode;
	/**
	 * Total loop length in 4096 scale, including the closing segment from the last node back to
	 * the first.
	 */
	public  long      m_fxTrackLength;
	public  CGTrackPiece[]   m_arrTrackPieces;

	/**
	 * Objects transformed for the current frame: the caller's list first, then the objects of
	 * every piece in arrCurrentPieces.
	 */
	public  Vector  m_arrCurrentObjects = new Vector();

	/**
	 * Heading used on the previous frame. An x below -10*4096 means "none yet"; InitFirstNode sets
	 * -100*4096.
	 */
	public  Vector2FX   m_vecLastCameraDir = new Vector2FX();

	public CGTrack()
	{
		m_pFirstTrackNode = null;
	}

	// -------------------------------------------------------------------------------------
    // CGTrack::FindPlaceOnTrack - finds 2D place on track for given distance
    // ----------
    // INPUT:  distance     = distance
    //         lateral      = lateral position of car on the track
	//         start_node   = start node from which to search (if it's NULL, then search from beginning)
    //
	// OUTPUT: place_on_track = 2D position on track
	//         dir            = track direction
    //
	// RETURN: node before the place on track
    // ----------
	// -------------------------------------------------------------------------------------
    public  CGTrackNode FindPlaceOnTrack( long distance, long lateral, CGTrackNode start_node, Vector2FX place_on_track, Vector2FX dir )
    {
		long x, y;
		CGTrackNode  node;

		// With no start node given, the search begins at the quarter node for the distance, with a
		// 50-unit margin. For example, on a 4000-unit track, distance 1020 starts at the first
		// node and distance 1060 starts at the second node.
		if ( start_node != null )
			node = start_node;
		else
		{
			if ( distance < (m_fxTrackLength/4) + (50*4096) )
			{
				node = m_pFirstTrackNode;
			}
			else if ( distance < (m_fxTrackLength/2) + (50*4096) )
			{
				node = m_pSecondTrackNode;
			}
			else if ( distance < (3*m_fxTrackLength/4) + (50*4096) )
			{
				node = m_pThirdTrackNode;
			}
			else
			{
				node = m_pFourthTrackNode;
			}
		}

		// Walks forward until a node lies beyond the distance, then steps back once. The start
		// node must therefore be at or before the target, and at most one node past it.
		do
		{
		  if ( node.m_fxDistanceFromStart > distance )
		  {
			node = node.m_pPrev;
			break;
		  }

		  // On a closed loop, the node whose successor has a smaller distance from start is the
		  // last node before the seam. Distances past it stay on it and interpolate toward the
		  // first node.
		  if ( ( node.m_pNext == null ) || ( node.m_pNext.m_fxDistanceFromStart <= node.m_fxDistanceFromStart ) )
			break;

		  node = node.m_pNext;
		} while ( true );

		// node should not be null
		if ( node == null )
			return null;

		// Distance is now the offset into the segment that starts at node.
		distance -= node.m_fxDistanceFromStart;

		// Vector2FX.y carries world z here; the heading is horizontal and normalised to length
		// 4096.
		x = node.m_pNext.m_fxX - node.m_fxX;
		y = node.m_pNext.m_fxZ - node.m_fxZ;

		dir.x = x;
		dir.y = y;
		dir.Normalize();

		// Moves along the heading by the offset. For example, a node at x = 100 units with dir.x =
		// 4096 and an offset of 10 units gives x = 110 units.
		x = node.m_fxX + distance * dir.x / 4096L;
		y = node.m_fxZ + distance * dir.y / 4096L;

		// (dir.y, -dir.x) is the horizontal perpendicular, so the sign of lateral selects the side
		// of the centre line.
		x += lateral * eTrackHalfHeight * dir.y / 4096L;
		y += lateral * eTrackHalfHeight * (-dir.x) / 4096L;

		// set final place
		place_on_track.x = x;
		place_on_track.y = y;

		return node;
	}

    // -------------------------------------------------------------------------------------
    // CGTrack::FindPlaceOnTrack3D - finds 3D place on track for given distance and sets camera angle
    // ----------
    // INPUT:  distance     = distance
    //         lateral      = lateral position of car on the track
	//         start_node   = start node from which to search (if it's NULL, then search from beginning)
    //
	// OUTPUT: place_on_track = 3D position on track
	//         dir            = track direction
    //
	// RETURN: node before the place on track
    // ----------
	// -------------------------------------------------------------------------------------
    public  CGTrackNode FindPlaceOnTrack3D( long distance, long lateral, CGTrackNode start_node, Vector3FX place_on_track, Vector2FX dir )
    {
		long x, y, z;
		CGTrackNode  node;

		if ( start_node != null )
			node = start_node;
		else
		{
			if ( distance < (m_fxTrackLength/4) + (50*4096) )
			{
				node = m_pFirstTrackNode;
			}
			else if ( distance < (m_fxTrackLength/2) + (50*4096) )
			{
				node = m_pSecondTrackNode;
			}
			else if ( distance < (3*m_fxTrackLength/4) + (50*4096) )
			{
				node = m_pThirdTrackNode;
			}
			else
			{
				node = m_pFourthTrackNode;
			}
		}

		// Same node search as FindPlaceOnTrack, with the same one-step-back rule.
		do
		{
			if ( node.m_fxDistanceFromStart > distance )
			{
				node = node.m_pPrev;
				break;
			}

			if ( ( node.m_pNext == null ) || ( node.m_pNext.m_fxDistanceFromStart <= node.m_fxDistanceFromStart ) )
				break;

			node = node.m_pNext;
		} while ( true );

		// node should not be null
		if ( node == null )
			return null;

		distance -= node.m_fxDistanceFromStart;

		// Interpolates along the full 3D segment direction, so the offset is measured along the
		// slope and y follows the height.
		g_v3.x = ( node.m_pNext.m_fxX - node.m_fxX );
		g_v3.y = ( node.m_pNext.m_fxY - node.m_fxY );
		g_v3.z = ( node.m_pNext.m_fxZ - node.m_fxZ );

		g_v3.Normalize();

		x = node.m_fxX + distance * g_v3.x / 4096L;
		y = node.m_fxY + distance * g_v3.y / 4096L;
		z = node.m_fxZ + distance * g_v3.z / 4096L;

		// The returned heading is horizontal only (world x and z), unlike g_v3.
		dir.x = ( node.m_pNext.m_fxX - node.m_fxX );
		dir.y = ( node.m_pNext.m_fxZ - node.m_fxZ );
		dir.Normalize();

		// Slope vector uses the run (difference in distance from start, kept positive across the
		// seam) and the rise (difference in y).
		g_vSlope.y = Math.abs( node.m_pNext.m_fxDistanceFromStart - node.m_fxDistanceFromStart );
		g_vSlope.x = ( node.m_pNext.m_fxY - node.m_fxY );
		g_vSlope.Normalize();
		// Pitch target is the slope angle minus 12 degrees.
		m_fxCameraAngle = g_vSlope.AngleFromVector( g_vSlope ) - __DEFAULT_CAMERA_ANGLE__ * 4096;

		// 45*16384 equals 180*4096 and 90*16384 equals 360*4096, so angles above 180 degrees
		// become negative ones.
		if(m_fxCameraAngle>45 * 16384)
			m_fxCameraAngle -= 90*16384;

		// Lateral offset is applied only horizontally, to x and z; the height stays on the centre
		// line.
		x += lateral * eTrackHalfHeight * dir.y / 4096L;
		z += lateral * eTrackHalfHeight * (-dir.x) / 4096L;

		// set final place
		place_on_track.x = x;
		place_on_track.y = y;
		place_on_track.z = z;

		return node;
	}

	// -------------------------------------------------------------------------------------
	// CGTrack::PrepareTrackForCamera - prepares transformed matrixes in each node and in objects
	//                                  have 'maxtrZ' as maximum Z-coord, should be enough for drawing
	// ----------
	// INPUT:  distance  = distance
	//         slack     = slack on road
	//         maxtrZ    = max distance to set trX, trY, and trZ
	//         startnode = start node from which to search (if it's NULL, then search from beginning)
	//
	// OUTPUT: dir            = track direction
	//
	// RETURN: current node
	// ----------
	// -------------------------------------------------------------------------------------

	public  CGTrackNode PrepareTrackForCamera( long distance, long slack, CGTrackNode start_node, long maxTrZ, Vector2FX place_on_track, Vector2FX dir, CGBillboardObject[] ObjectList, int nObjectCount )
	{
		CGTrackNode  node;

		// Eye position comes from the 3D lookup; this call also refreshes m_fxCameraAngle.
		node = FindPlaceOnTrack3D( distance, slack, start_node, vecPos3D, dir );

		if ( node == null )
			return null;

		// smooth the camera pitch towards the track slope
		if ( m_fxCurrentCameraAngle == 1000 * 4096 )
		{
			m_fxCurrentCameraAngle = m_fxCameraAngle;
		}
		else
		{
			// Maps the stored pitch from the 0..360 range into signed form, so its difference to
			// the target is meaningful.
			if(m_fxCurrentCameraAngle > 45 * 16384)
				m_fxCurrentCameraAngle -= 90*16384;

			// Limits the target to within 12 degrees of the current pitch per call.
			if ( Math.abs(m_fxCurrentCameraAngle - m_fxCameraAngle) > 4096*12 )
			{
				if ( m_fxCameraAngle > m_fxCurrentCameraAngle )
					m_fxCameraAngle = m_fxCurrentCameraAngle + 4096*12;
				else
					m_fxCameraAngle = m_fxCurrentCameraAngle - 4096*12;
			}

			// Moves a quarter of the way to the target. For example, current 0 and target 8*4096
			// give 2*4096.
			m_fxCurrentCameraAngle = ( 3*m_fxCurrentCameraAngle + m_fxCameraAngle )/4;

			// Wraps back into 0..360 degrees; two passes cover results up to two turns outside.
			if ( m_fxCurrentCameraAngle < 0 )
			{
				m_fxCurrentCameraAngle += 90*16384;
				if ( m_fxCurrentCameraAngle < 0 )
					m_fxCurrentCameraAngle += 90*16384;
			}
			else if ( m_fxCurrentCameraAngle >= 90*16384 )
			{
				m_fxCurrentCameraAngle -= 90*16384;
				if ( m_fxCurrentCameraAngle >= 90*16384 )
					m_fxCurrentCameraAngle -= 90*16384;
			}

			// Pitch is kept between -40 degrees (320) and +30 degrees: values in 180..320 become
			// 320, and values in 30..180 become 30. Exactly 180 is left unchanged.
			if(m_fxCurrentCameraAngle > 45 * 16384 && m_fxCurrentCameraAngle < 80 * 16384)
				m_fxCurrentCameraAngle = 80 * 16384;
			if(m_fxCurrentCameraAngle < 45 * 16384 && m_fxCurrentCameraAngle > (long)(7.5 * 16384))
				m_fxCurrentCameraAngle = (long)(7.5 * 16384);
		}

		// Lifts the eye 5 units above the track surface.
		vecPos3D.y += 5 * 4096;

		// Averages with the previous heading to damp turns, unless the sentinel from InitFirstNode
		// shows there is none.
		if ( m_vecLastCameraDir.x > -(10*4096) )
		{
			dir.x = ( dir.x * 4096L + m_vecLastCameraDir.x * 4096L ) / ( 2 * 4096L );
			dir.y = ( dir.y * 4096L + m_vecLastCameraDir.y * 4096L ) / ( 2 * 4096L );
			dir.Normalize();
		}

		m_vecLastCameraDir.x = dir.x;
		m_vecLastCameraDir.y = dir.y;

		arrCurrentPieces.removeAllElements( );

		// Builds the view rotation from the smoothed heading.
		matTr.GetTransformMatrix( dir, matTr );

		// Starts one node behind the camera, so the segment under the eye is also transformed.
		CGTrackNode possible_first_node = node;
		if ( possible_first_node.m_pPrev != null )
			possible_first_node = possible_first_node.m_pPrev;

		arrCurrentPieces.addElement( possible_first_node.m_pTrackPiece );
		CGTrackPiece last_piece = possible_first_node.m_pTrackPiece;

		// transform
		long fxDistanceSum = 0;
		CGTrackNode start_counting_node = possible_first_node;
		while ( true )
		{
			// Translates into eye-relative horizontal coordinates, rotates by heading, then
			// rotates the (height, depth) pair by pitch.
			vecIn.x = possible_first_node.m_fxX - vecPos3D.x;
			vecIn.y = possible_first_node.m_fxZ - vecPos3D.z;

			matTr.MatrixF22_Mul_VectorF2( vecIn, vecOut );

			possible_first_node.m_fxTrX = vecOut.x;
	        possible_first_node.m_fxTrY = possible_first_node.m_fxY - vecPos3D.y;
			possible_first_node.m_fxTrZ = vecOut.y;
			g_matR.MatrixF22_Rot(m_fxCurrentCameraAngle);
		    vecIn.x = possible_first_node.m_fxTrY;
			vecIn.y = possible_first_node.m_fxTrZ;
			g_matR.MatrixF22_Mul_VectorF2(vecIn, vecOut);
			possible_first_node.m_fxTrY = vecOut.x;
	        possible_first_node.m_fxTrZ = vecOut.y;

			// A piece is recorded each time the owning piece changes between consecutive nodes.
			if ( possible_first_node.m_pTrackPiece != last_piece )
			{
				arrCurrentPieces.addElement( possible_first_node.m_pTrackPiece );
				last_piece = possible_first_node.m_pTrackPiece;
			}

			// Stops once a node is deeper than maxTrZ, or the path length walked past the first
			// node exceeds maxTrZ.
			if ( ( possible_first_node.m_fxTrZ > maxTrZ ) || (fxDistanceSum > maxTrZ) )
				break;

			// Stops at the end of an open chain, or after one full lap of a closed one.
			if ( ( possible_first_node.m_pNext == null ) || ( possible_first_node.m_pNext == start_counting_node ) )
				break;

			possible_first_node = possible_first_node.m_pNext;
			fxDistanceSum += possible_first_node.m_fxDistanceFromPrev;

		}

		// copy objects in 'm_arrObjects'
		m_arrCurrentObjects.removeAllElements( );

		int i;
		// Caller-supplied objects come first and are transformed the same way as the track
		// objects.
		for ( i = 0; i < nObjectCount; i++ )
		{
			m_arrCurrentObjects.addElement( ObjectList[i] );
		}

		int size = arrCurrentPieces.size( );

		for ( i = 0; i < size; i++ )
		{
			int nObj = ((CGTrackPiece)arrCurrentPieces.elementAt( i )).GetObjectsSize( );

			int j;

			for ( j = 0; j < nObj; j++ )
			{
				m_arrCurrentObjects.addElement( ((CGTrackPiece)arrCurrentPieces.elementAt( i )).GetObject( j ) );
			}
		}

		// transform objects as well
		size = m_arrCurrentObjects.size( );

		CGBillboardObject object;
		for ( i = 0; i < size; i++ )
		{
			// Uses the same two-step transform as the nodes, so objects and road share one camera
			// space.
			object = (CGBillboardObject)m_arrCurrentObjects.elementAt( i );

			vecIn.x = object.m_fxX - vecPos3D.x;
			vecIn.y = object.m_fxZ - vecPos3D.z;

			matTr.MatrixF22_Mul_VectorF2( vecIn, vecOut );

			object.m_fxTrX = vecOut.x;
	        object.m_fxTrY = object.m_fxY - vecPos3D.y;
			object.m_fxTrZ = vecOut.y;
			g_matR.MatrixF22_Rot(m_fxCurrentCameraAngle);
			vecIn.x = object.m_fxTrY;
			vecIn.y = object.m_fxTrZ;
			g_matR.MatrixF22_Mul_VectorF2(vecIn, vecOut);
			object.m_fxTrY = vecOut.x;
	        object.m_fxTrZ = vecOut.y;
		}

		return node;
	}

	// -------------------------------------------------------------------------------------
    // CGTrack::GetVelocityFactorForDistance - returns velocity factor for given distance
    // ----------
    // INPUT:  distance     = distance
    //         slack        = slack on road
	//         start_node   = start node from which to search (if it's NULL, then search from beginning)
    //
	// OUTPUT: place_on_track = 2D position on track
	//         dir            = track direction
    //
	// RETURN: velocity factor
    // ----------
	// -------------------------------------------------------------------------------------
    public  long GetVelocityFactorForDistance( long distance, long slack, CGTrackNode start_node, Vector2FX place_on_track, Vector2FX dir )
    {
		CGTrackNode  node;

		// Finds the node before the given distance; its outputs fill place_on_track and dir for
		// the caller.
		node = FindPlaceOnTrack( distance, slack, start_node, place_on_track, dir );
		// 4096 (1.0) is the fallback when no node is found.
		if ( node == null )
			return 4096;

		// average velocity factor of this node and the 3 next ones
		return ( node.m_fxVelocityFactor + node.m_pNext.m_fxVelocityFactor + node.m_pNext.m_pNext.m_fxVelocityFactor + node.m_pNext.m_pNext.m_pNext.m_fxVelocityFactor )/4;
	}

    // this is access function for fast finding Node, if given Z-coord
    public  CGTrackNode GetXForZ( long fxZ, CGTrackNode FirstNode, Vector2FX place )
    {
		// Reads camera-space coordinates written by PrepareTrackForCamera, so that call must come
		// first.
		CGTrackNode ptr = FirstNode;
		int i = 0;

		// Advances to the first node deeper than fxZ, giving up with null after 61 steps.
		while ( ptr.m_fxTrZ <= fxZ )
		{
			ptr = ptr.m_pNext;
			i++;
			if ( i > 60 ) return null;
		}

		// Linear interpolation between the two nodes by depth. For example, z1 = 10 and z2 = 20
		// with fxZ = 15 gives the midpoint of their TrX and TrY.
		CGTrackNode ptr_prev = ptr.m_pPrev;

		long x1, y1, z1;
		long x2, y2, z2;

		x1 = ptr_prev.m_fxTrX;
		y1 = ptr_prev.m_fxTrY;
		z1 = ptr_prev.m_fxTrZ;

		x2 = ptr.m_fxTrX;
		y2 = ptr.m_fxTrY;
		z2 = ptr.m_fxTrZ;

		// interpolate
		place.x = ( x2 * ( fxZ - z1 ) + x1 * ( z2 - fxZ ) ) / ( z2 - z1 );
		place.y = ( y2 * ( fxZ - z1 ) + y1 * ( z2 - fxZ ) ) / ( z2 - z1 );

		return ptr_prev;
	}

	/***************************************************************************
    Tests intersection between horizon and given ray



    INPUT:
    x1, y1 - starting point of ray
	x2, y2 - end point of ray
	NodePointToStart - if this pointer is !=NULL, then it's used as pointer to first tested Node

    OUTPUT:
    Z-coord of hit point
	*****************************************************************************/

    long GetZForRay( long x1, long y1, long x2, long y2, CGTrackNode NodePointToStart )
    {
		CGTrackNode ptr = null;

		// Reads the camera-space TrY/TrZ values set by PrepareTrackForCamera.
		if ( NodePointToStart != null )
			ptr = NodePointToStart;
		else
			ptr = m_pFirstTrackNode;

		CGTrackNode ptr1st = ptr;

		do
		{
			// Tests only segments with at least one end in front of the eye and with depth
			// increasing along the segment.
			if ( ( ptr.m_fxTrZ >= 0 ) || ( ptr.m_pNext.m_fxTrZ >= 0 ) )
			{
				if ( ptr.m_fxTrZ < ptr.m_pNext.m_fxTrZ )
				{
					// The code treats val as a 4096-based fraction along the ray, and a negative
					// val as no hit. The value returned is the ray's y at that fraction.
					long val = MathEx.CheckSections( x1, y1, x2, y2, ptr.m_fxTrY, ptr.m_fxTrZ, ptr.m_pNext.m_fxTrY, ptr.m_pNext.m_fxTrZ );
					if ( val >= 0 )
						return ( y1 + ( val ) * ( y2 - y1 ) / 4096 );
				}
			}

			// Nodes deeper than 900 units end the search with -4096, the same result as a full lap
			// with no hit.
			if ( ptr.m_fxTrZ > 900 * 4096 )
				return -4096;

			ptr = ptr.m_pNext;
        } while ( ( ptr != null ) && ( ptr != ptr1st ) );

		return -4096;
	}

	///////////////////////
    // TrackNode functions
	protected  void DeleteTrack( )
	{
		// Only drops the head reference; nodes are not unlinked here (ResetObj does that).
		m_pFirstTrackNode = null;
	}

	/**
	 * Starts a new chain with one node at the given point, belonging to piece, with velocity
	 * factor 1.0.
	 */
	protected  void InitFirstNode( long x, long y, long z, CGTrackPiece piece )
	{
		m_pFirstTrackNode = new  CGTrackNode( );

		m_pFirstTrackNode.m_fxX = x;
		m_pFirstTrackNode.m_fxY = y;
		m_pFirstTrackNode.m_fxZ = z;

		m_pFirstTrackNode.m_fxDistanceFromStart = 0;
		m_pFirstTrackNode.m_pNext = null;
		m_pFirstTrackNode.m_pPrev = null;

		m_pFirstTrackNode.m_pTrackPiece = piece;
		m_pFirstTrackNode.m_fxVelocityFactor = 4096;

		// Length restarts at zero, and the last camera heading is set to the sentinel that
		// PrepareTrackForCamera checks.
		m_fxTrackLength = 0;

		// set last camera dir
		m_vecLastCameraDir.x = -100 * 4096;
		m_vecLastCameraDir.y = -100 * 4096;
	}

	/********************
    GetNodesSize()
	*********************/
    protected  int GetNodesSize( )
    {
		// Counts nodes until a null link or the return to the head, so it works on open and closed
		// chains. An empty chain gives 0.
		int    size = 0;
		CGTrackNode ptr = null;

		if ( m_pFirstTrackNode == null )
			return 0;

		size = 1;
		ptr = m_pFirstTrackNode;
		while ( ( ptr.m_pNext != null ) && ( ptr.m_pNext != m_pFirstTrackNode ) )
		{
			ptr = ptr.m_pNext;
			++size;
		}

		return size;
	}

	/************************************************************************
    FindFirstNodeOfTrackPiece()
	*************************************************************************/
	CGTrackNode FindFirstNodeOfTrackPiece( CGTrackPiece piece )
	{
		// Returns the first node in chain order whose owning piece is piece.
		CGTrackNode ptr = null;

		if ( m_pFirstTrackNode == null )
			return null;
		ptr = m_pFirstTrackNode;
		while ( true )
		{
			if ( ptr.m_pTrackPiece == piece )
				return ptr;
			ptr = ptr.m_pNext;
			if ( ptr == null )
				return null;
		}
	}

	/*****************
    GetNode()
	******************/
	CGTrackNode GetNode( int nodenum )
	{
		// Zero-based index from the head. On a closed loop, indices past the end wrap around; on
		// an open chain they give null.
		CGTrackNode ptr = null;

		if ( m_pFirstTrackNode == null )
			return null;

		ptr = m_pFirstTrackNode;

		int temp = 0;

		while ( temp != nodenum )
		{
			ptr = ptr.m_pNext;
			if ( ptr == null )
				return null;
			temp++;
		}

		return ptr;
	}

	/****************
    GetLastNode()
	*****************/
    protected  CGTrackNode GetLastNode( )
    {
		CGTrackNode ptr = null;

		if ( m_pFirstTrackNode == null )
			return null;

		ptr = m_pFirstTrackNode;

		// Last node is the one before a null link or before the head.
		while ( ( ptr.m_pNext != null ) && ( ptr.m_pNext != m_pFirstTrackNode ) )
			ptr = ptr.m_pNext;

		return ptr;
	}

	/************************************************************************
    AddNode( long x, long y, long z )
	*************************************************************************/
    protected  CGTrackNode AddNode( long x, long y, long z )
    {
		// Appends a node after the end of the chain and extends the track length; the caller sets
		// the owning piece.
		long distance;
		CGTrackNode last_node = null;

		if ( m_pFirstTrackNode == null )
		{
			System.out.println("ERROR: m_pFirstTrackNode is null...");
		}

		last_node = m_pFirstTrackNode;
		// Walks to the node whose next link is null, so this must run before the chain is closed
		// into a loop.
		while ( last_node.m_pNext != null )
			last_node = last_node.m_pNext;

		// Each squared difference is divided by 4096 once, bringing it back to single 4096 scale
		// before FXUtility.Sqrt.
		distance = FXUtility.Sqrt( ( x - last_node.m_fxX ) * ( x - last_node.m_fxX ) / 4096 + ( y - last_node.m_fxY ) * ( y - last_node.m_fxY ) / 4096 + ( z - last_node.m_fxZ ) * ( z - last_node.m_fxZ ) / 4096 );

		last_node.m_pNext = new CGTrackNode( );

		last_node.m_pNext.m_fxX = x;
		last_node.m_pNext.m_fxY = y;
		last_node.m_pNext.m_fxZ = z;

		// New nodes start at factor 1.0 until CalculateVelocityFactors runs.
		last_node.m_pNext.m_fxVelocityFactor = 4096;
		last_node.m_pNext.m_fxDistanceFromStart = last_node.m_fxDistanceFromStart + distance;

		last_node.m_pNext.m_fxDistanceFromPrev = distance;

		last_node.m_pNext.m_pNext = null;
		// Back link keeps the chain walkable in both directions.
		last_node.m_pNext.m_pPrev = last_node;

		m_fxTrackLength = last_node.m_pNext.m_fxDistanceFromStart;

		return last_node.m_pNext;
	}

    /**
     * Adds nodes along the current heading every 200 units, ending exactly at length; the height
     * eases from 0 to height with GetBezierValueFor. For example, length 500 places nodes at 200,
     * 400 and 500.
     */
    protected  void AddStraightLine( long length, long height, CGTrackPiece piece )
    {
		// create first node
		long y;

		int nodes = GetNodesSize( );

		if ( nodes == 0 )
		{
			InitFirstNode( 0, 0, 0, piece );
			nodes = 1;
		}

		y = GetLastNode( ).m_fxY;

		long maxlength = __MAX_DISTANCE__ * 4096;
		long coord;

		long i_tek = 0;

		// A chain holding only its first node has no heading yet, so the line runs along +z from x
		// = 0.
		if ( nodes == 1 )
		{
			do{
				i_tek += maxlength;

				if ( i_tek > length )
					i_tek = length;

				// At fraction 0.4 (1638) the ease value is 1440/4096, so a 10-unit rise gives
				// about 3.5 units at that node.
				AddNode( 0, y + GetBezierValueFor( 4096 * i_tek / length ) * height / 4096, i_tek ).m_pTrackPiece = piece;
			}while ( i_tek < length );
		}
		else
		{
			// Heading comes from the last two nodes, and every offset is measured from the last
			// node n2.
			CGTrackNode n1 = GetNode( nodes - 2 );
			CGTrackNode n2 = GetNode( nodes - 1 );
			Vector2FX dir = new Vector2FX( );
			dir.x = n2.m_fxX - n1.m_fxX;
			dir.y = n2.m_fxZ - n1.m_fxZ;
			dir.Normalize( );

			do{
				i_tek += maxlength;

				if ( i_tek > length )
					i_tek = length;

				coord = GetBezierValueFor( 4096 * i_tek / length ) * height / 4096;
				AddNode( n2.m_fxX + dir.x * i_tek / 4096, y + coord, n2.m_fxZ + dir.y * i_tek / 4096 ).m_pTrackPiece = piece;
			}while ( i_tek < length );
		}
	}

    /**
     * Turns the heading by angle in 8-degree steps; the piece length (passed as radius) is split
     * evenly across the steps.
     */
    protected  void AddCurveLine( long angle, long radius, long height, CGTrackPiece piece )
    {
		// Node spacing is radius divided by the number of steps. For example, 90 degrees gives
		// 11.25 steps, so a 300-unit radius spaces nodes about 26.7 units apart (109226).
		long node_distance =FXUtility.abs( radius * 4096 / ( angle * 4096 / CGTrack.__MAX_DELTA_ANGLE__ ) ); //how long is node distance..

		// create first node
		long y;

		int nodes = GetNodesSize( );

		if ( nodes == 0 )
		{
			InitFirstNode( 0, 0, 0, piece );
			nodes = 1;
		}

		long begin_angle;
		long end_angle;

		// A single node has no incoming direction, so the turn starts from angle 0.
		if ( nodes == 1 )
		{
			begin_angle = 0;
		}
		else
		{
			// get first vector
			CGTrackNode n1 = GetNode( nodes - 2 );
			CGTrackNode n2 = GetNode( nodes - 1 );
			Vector2FX dir = new Vector2FX( );
			dir.x = n2.m_fxX - n1.m_fxX;
			dir.y = n2.m_fxZ - n1.m_fxZ;
			dir.Normalize( );

			begin_angle = dir.AngleFromVector( dir );
		}

		// End heading; negative angles turn the other way.
		end_angle = begin_angle + angle;

		CGTrackNode FirstP = GetNode( nodes - 1 );

		long sum = 0;
		long asum = begin_angle;

		CGTrackNode CurrentNode = GetNode( nodes - 1 );

		CGTrackNode n = null;

		// Each pass advances the heading first. The method returns without closing once the
		// heading passes end_angle; for 90 degrees that is after the 88-degree node.
		do {
			sum += __MAX_DELTA_ANGLE__;

			if ( angle > 0 )
			{
				asum += __MAX_DELTA_ANGLE__;

				if ( asum > end_angle )
					return;
			}
			else
			{
				asum -= __MAX_DELTA_ANGLE__;

				if ( asum < end_angle )
					return;
			}

			Vector2FX a = new Vector2FX( );
			a.VectorFromAngle( asum, a );

			// Height eases by the fraction of the turn completed, measured from the node the turn
			// started at.
			y = FirstP.m_fxY + GetBezierValueFor( 4096 * sum / Math.abs( angle ) ) * height / 4096;
			// Each node is placed one spacing along the new heading from the previous node.
			n = AddNode( CurrentNode.m_fxX + a.x * node_distance / 4096, y, CurrentNode.m_fxZ + a.y * node_distance / 4096 );
			n.m_pTrackPiece = piece;

			CurrentNode = n;

			//check for close
			if ( ( FXUtility.abs( n.m_fxX - m_pFirstTrackNode.m_fxX ) < 819 ) && ( FXUtility.abs( n.m_fxY - m_pFirstTrackNode.m_fxY ) < 819 ) && ( FXUtility.abs( n.m_fxZ - m_pFirstTrackNode.m_fxZ ) < 819 ) )
			{
				break;
			}
		}while ( true );

		// On reaching within 819 (about 0.2 units) of the head on every axis, that last node is
		// left out of the forward chain. The node before it links to the head.
		CGTrackNode pic = n.m_pPrev;
		pic.m_pNext = m_pFirstTrackNode;
		m_pFirstTrackNode.m_pPrev = pic;

		// Closing length is measured horizontally only (x and z).
		long new_len = FXUtility.Sqrt( ( pic.m_fxX - m_pFirstTrackNode.m_fxX ) * ( pic.m_fxX - m_pFirstTrackNode.m_fxX ) / 4096 + ( pic.m_fxZ - m_pFirstTrackNode.m_fxZ ) * ( pic.m_fxZ - m_pFirstTrackNode.m_fxZ ) / 4096 );

		m_fxTrackLength = pic.m_fxDistanceFromStart + new_len;
	}

	/**
	 * Closes the loop with a cubic Bezier from the last node back to the head, in bezierSize
	 * steps.
	 */
	protected  void AddBezierCurve( int bezierSize, CGTrackPiece piece )
    {
		// create first node
		long x;
		long y;
		long z;

		int nodes = GetNodesSize( );

		// Both end tangents need a neighbour, so at least two nodes are required.
		if ( nodes < 2 )
			return;

		// get it's control second point
		CGTrackNode  bezier_point_LFront = GetLastNode( );
		Vector3FX bezier_point_left = new Vector3FX( );
		bezier_point_left.x = bezier_point_LFront.m_fxX;
		bezier_point_left.y = bezier_point_LFront.m_fxY;
		bezier_point_left.z = bezier_point_LFront.m_fxZ;

		// get it's control first point
		CGTrackNode  bezier_point_RBack = m_pFirstTrackNode;
		Vector3FX bezier_point_right = new Vector3FX( );
		bezier_point_right.x = bezier_point_RBack.m_fxX;
		bezier_point_right.y = bezier_point_RBack.m_fxY;
		bezier_point_right.z = bezier_point_RBack.m_fxZ;

		// get 2 control points...
		Vector3FX v3 = new Vector3FX( );
		long cont_length;

		// Gap length between the last node and the head sets the control-point reach.
		v3.x = ( bezier_point_right.x - bezier_point_left.x );
		v3.y = ( bezier_point_right.y - bezier_point_left.y );
		v3.z = ( bezier_point_right.z - bezier_point_left.z );
		cont_length = v3.Normalize( );

		// * * * LEFT * * * CONTROL POINT
		// start control vt is direction from pFront -> pBack
		Vector3FX ControlPoint_Left = new Vector3FX( );

		// Left control point extends the last segment's direction; the right one is set back from
		// the head, pointing away from the head's next node, so the curve meets the start heading.
		ControlPoint_Left.x = bezier_point_left.x - bezier_point_LFront.m_pPrev.m_fxX;
		ControlPoint_Left.y = bezier_point_left.y - bezier_point_LFront.m_pPrev.m_fxY;
		ControlPoint_Left.z = bezier_point_left.z - bezier_point_LFront.m_pPrev.m_fxZ;

		ControlPoint_Left.Normalize( );

		// Scales the unit vector (4096 long) to 1638/4096 of the gap length, about 0.4 of it.
		ControlPoint_Left.x *= ( 1638 * cont_length ) / 4096L;
		ControlPoint_Left.x /= 4096L;

		ControlPoint_Left.y *= ( 1638 * cont_length ) / 4096L;
		ControlPoint_Left.y /= 4096L;

		ControlPoint_Left.z *= ( 1638 * cont_length ) / 4096L;
		ControlPoint_Left.z /= 4096L;

		ControlPoint_Left.x += bezier_point_left.x;
		ControlPoint_Left.y += bezier_point_left.y;
		ControlPoint_Left.z += bezier_point_left.z;

		Vector3FX ControlPoint_Right = new Vector3FX( );

		ControlPoint_Right.x = bezier_point_right.x - bezier_point_RBack.m_pNext.m_fxX;
		ControlPoint_Right.y = bezier_point_right.y - bezier_point_RBack.m_pNext.m_fxY;
		ControlPoint_Right.z = bezier_point_right.z - bezier_point_RBack.m_pNext.m_fxZ;

		ControlPoint_Right.Normalize( );

		ControlPoint_Right.x *= ( 1638 * cont_length ) / 4096L;
		ControlPoint_Right.x /= 4096L;

		ControlPoint_Right.y *= ( 1638 * cont_length ) / 4096L;
		ControlPoint_Right.y /= 4096L;

		ControlPoint_Right.z *= ( 1638 * cont_length ) / 4096L;
		ControlPoint_Right.z /= 4096L;

		ControlPoint_Right.x += bezier_point_right.x;
		ControlPoint_Right.y += bezier_point_right.y;
		ControlPoint_Right.z += bezier_point_right.z;

		// number of sections for Bezier Curve
		int nNumberOfSections =
			bezierSize;

		// For example, bezierSize 8 gives a slice of 512 and t values 512 through 4096, which is 8
		// nodes.
		long slice_len = 4096 / nNumberOfSections;
		long t = 0;

		for ( t = slice_len; t <= 4096L; t += slice_len )
		{
			CGTrackNode LastN;

			long t_squ = ( t * t / 4096L );
			long t_cub = ( t * t_squ / 4096L );
			long u = 4096L - t;

			long u_squ = ( u * u / 4096L );
			long u_cub = ( u_squ * u / 4096L );

			// coefficients b and c are still scaled by 4096
			long coefficient_a = u_cub;
			// a and d carry 4096 scale, and b and c carry 4096 squared. The /4096L on the b and c
			// terms leaves all four terms at 4096 squared before the final divide.
			long coefficient_b = 3L * t * u_squ;
			long coefficient_c = 3L * t_squ * u;
			long coefficient_d = t_cub;

			//x, y, z
			long coord = coefficient_a * bezier_point_left.x + coefficient_b * ControlPoint_Left.x / 4096L + coefficient_c * ControlPoint_Right.x / 4096L + coefficient_d * bezier_point_right.x;
			// At t = 4096 the point equals the head exactly, so the closing test below always
			// fires by the final step.
			x = coord / 4096L;

			coord = coefficient_a * bezier_point_left.y + coefficient_b * ControlPoint_Left.y / 4096L + coefficient_c * ControlPoint_Right.y / 4096L + coefficient_d * bezier_point_right.y;
			y = coord / 4096L;

			coord = coefficient_a * bezier_point_left.z + coefficient_b * ControlPoint_Left.z / 4096L + coefficient_c * ControlPoint_Right.z / 4096L + coefficient_d * bezier_point_right.z;
			z = coord / 4096L;

			//add
			LastN = AddNode( x, y, z );

			LastN.m_pTrackPiece = piece;

			// Closing test is horizontal: any node within 30 units of the head ends the curve.
			long first_distance = FXUtility.Sqrt( ( LastN.m_fxX - m_pFirstTrackNode.m_fxX ) * ( LastN.m_fxX - m_pFirstTrackNode.m_fxX ) / 4096 + ( LastN.m_fxZ - m_pFirstTrackNode.m_fxZ ) * ( LastN.m_fxZ - m_pFirstTrackNode.m_fxZ ) / 4096 );

			if ( first_distance <= 30 * 4096 )
			{
				// The node just added is left out of the forward chain. Its predecessor links to
				// the head and sets the head's distance from previous.
				CGTrackNode pic = LastN.m_pPrev;

				long new_len = FXUtility.Sqrt( ( pic.m_fxX - m_pFirstTrackNode.m_fxX ) * ( pic.m_fxX - m_pFirstTrackNode.m_fxX ) / 4096 + ( pic.m_fxZ - m_pFirstTrackNode.m_fxZ ) * ( pic.m_fxZ - m_pFirstTrackNode.m_fxZ ) / 4096 );

				m_fxTrackLength = pic.m_fxDistanceFromStart + new_len;
				pic.m_pNext = m_pFirstTrackNode;
				m_pFirstTrackNode.m_pPrev = pic;

				m_pFirstTrackNode.m_fxDistanceFromPrev = new_len;

				break;
			}
		}//for
	}

    /**
     * Smooth ease curve from 0 to 4096 as val goes from 0 to 4096; inputs outside that range are
     * clamped to its ends.
     */
    long GetBezierValueFor( long val )
    {
		long start_val = 0;
		long top_val = ( 1024 * 4 );
		long coefficient_a = start_val;
		long coefficient_b = start_val;
		long coefficient_c = top_val;
		long coefficient_d = top_val;

		if ( val <= 0 )
			return start_val;

		if ( val >= 4096 )
			return top_val;

		// Same cubic weights as AddBezierCurve with control values 0, 0, 4096, 4096, so this
		// equals 3t²-2t³. At 0.4 it gives 1440, against an exact 1442.
		long t = val;
		long t_squ = ( t * t / 4096L );
		long t_cub = ( t * t_squ / 4096L );
		long u = 4096 - t;

		long u_squ = ( u * u / 4096L );
		long u_cub = ( u_squ * u / 4096L );

		// coefficients b and c are still scaled by 4096
		coefficient_a = u_cub;
		coefficient_b = 3L * t * u_squ;
		coefficient_c = 3L * t_squ * u;
		coefficient_d = t_cub;

		return ( coefficient_a * start_val + coefficient_b * start_val / 4096L + coefficient_c * top_val / 4096L + coefficient_d * top_val ) / 4096;
	}

    /**
     * Rebuilds every node from m_arrTrackPieces in array order, then computes length and factors.
     * Piece types not listed are skipped.
     */
    protected  void CreateTrackFromPieces( )
    {
		System.out.println( "CreateTrackFromPieces..." );
		int i;
		CGTrackPiece p;

		DeleteTrack( );

		int size = m_arrTrackPieces.length;

		for ( i = 0; i < size; i++ )
		{
			p = m_arrTrackPieces[i];

			// Piece sizes are whole units, scaled to 4096 here.
			if ( p.m_nPieceType == CGTrackPiece.TRACK_PIECE_LINE )
				AddStraightLine( p.m_nPieceLength * 4096, p.m_nPieceHeight * 4096, p );
			else if ( p.m_nPieceType == CGTrackPiece.TRACK_PIECE_TURN )
				AddCurveLine( p.m_nPieceAngle * 4096, p.m_nPieceLength * 4096, p.m_nPieceHeight * 4096, p );
			else if ( p.m_nPieceType == CGTrackPiece.TRACK_PIECE_BEZIER )
				AddBezierCurve( p.m_nPieceBezierSize, p );
		}

		// Needs the loop closed, since it reads the head's previous node; adds the horizontal
		// closing gap to the last node's distance.
		m_fxTrackLength = m_pFirstTrackNode.m_pPrev.m_fxDistanceFromStart + FXUtility.Sqrt( ( m_pFirstTrackNode.m_fxX - m_pFirstTrackNode.m_pPrev.m_fxX ) * ( m_pFirstTrackNode.m_fxX - m_pFirstTrackNode.m_pPrev.m_fxX ) / 4096 + ( m_pFirstTrackNode.m_fxZ - m_pFirstTrackNode.m_pPrev.m_fxZ ) * ( m_pFirstTrackNode.m_fxZ - m_pFirstTrackNode.m_pPrev.m_fxZ ) / 4096 );

		System.out.println( "CalculateVelocityFactors..." );
		CalculateVelocityFactors( );
		System.out.println( "...OK" );

	}

	/**
	 * For example, a finish distance of 3000 gives radar distances of 1000 and 2000.
	 */
	void SetFinishDistance( long distance )
    {
		m_fxTrackFinishDist = distance;
		arrRadarDistance[0] = 1 * m_fxTrackFinishDist / 3;
		arrRadarDistance[1] = 2 * m_fxTrackFinishDist / 3;
	}

    /**
     * Sets the three quarter nodes and a velocity factor on each node with both neighbours,
     * walking once around the loop.
     */
    protected  void CalculateVelocityFactors( )
    {
		// find the quarters of track
		m_pSecondTrackNode = null;
		m_pThirdTrackNode = null;
		m_pFourthTrackNode = null;

		CGTrackNode search_node = m_pFirstTrackNode;
		CGTrackNode first_node = search_node;

		while ( true )
		{
			boolean is_last = false;

			if ( ( search_node.m_pNext == null ) || ( search_node.m_pNext == first_node ) )
				is_last = true;

			// Each quarter node is taken three nodes before the first node past the mark, so
			// FindPlaceOnTrack can start before the target; three predecessors must exist.
			if ( ( m_pSecondTrackNode == null ) && ( search_node.m_fxDistanceFromStart > m_fxTrackLength / 4 ) )
				m_pSecondTrackNode = search_node.m_pPrev.m_pPrev.m_pPrev;

			if ( ( m_pThirdTrackNode == null ) && ( search_node.m_fxDistanceFromStart > 2 * m_fxTrackLength / 4 ) )
				m_pThirdTrackNode = search_node.m_pPrev.m_pPrev.m_pPrev;

			if ( ( m_pFourthTrackNode == null ) && ( search_node.m_fxDistanceFromStart > 3 * m_fxTrackLength / 4 ) )
				m_pFourthTrackNode = search_node.m_pPrev.m_pPrev.m_pPrev;

			long velocity_factor = 4096;

			// Nodes without both neighbours keep their existing factor.
			if ( ( search_node.m_pPrev != null ) && ( search_node.m_pNext != null ) )
			{
				Vector2FX v1 = new Vector2FX( ), v2 = new Vector2FX( );
				v1.x = search_node.m_fxX - search_node.m_pPrev.m_fxX;
				v1.y = search_node.m_fxZ - search_node.m_pPrev.m_fxZ;
				long l1 = v1.Normalize( );

				v2.x = search_node.m_pNext.m_fxX - search_node.m_fxX;
				v2.y = search_node.m_pNext.m_fxZ - search_node.m_fxZ;
				long l2 = v2.Normalize( );

				// Turn angle between the incoming and outgoing horizontal directions, from the dot
				// product of the two unit vectors.
				long turn_angle = FXUtility.ArcCos( ( v1.x * v2.x + v1.y * v2.y ) / 4096 );

				if ( turn_angle > 180 * 4096 )
					turn_angle = 360 * 4096 - turn_angle;
				// Turn per unit of length: sharper or shorter bends give a larger factor.
				velocity_factor = FXUtility.abs( 4096 * FXUtility.abs( turn_angle ) / ( ( l1 + l2 ) ) );

				// Calc Slope
				Vector2FX vSlope = new Vector2FX( );
				// Slope uses the z change as run and the y change as rise; angles above 200
				// degrees are taken as negative.
				vSlope.y = Math.abs( search_node.m_pNext.m_fxZ - search_node.m_fxZ );

				vSlope.x = search_node.m_pNext.m_fxY - search_node.m_fxY;
				vSlope.Normalize( );
				long fxSlope = vSlope.AngleFromVector( vSlope );

				if ( fxSlope > 200 * 4096 )
					fxSlope -= 360 * 4096;

				// Positive slopes are divided by 180 and negative ones by 120, so descents shift
				// the factor more.
				if ( fxSlope > 0 )
					fxSlope /= 180;
				else
					fxSlope /= 120;

				// Two thirds of the sum, clamped to 0..2048. For example, a raw 600 with a slope
				// term of 0 becomes 400.
				velocity_factor += fxSlope;
				velocity_factor *= 2;
				velocity_factor /= 3;

				if ( velocity_factor > 4096 / 2 )
					velocity_factor = 4096 / 2;

				if ( velocity_factor < 0 )
					velocity_factor = 0;

				search_node.m_fxVelocityFactor = velocity_factor;
			}

			if ( is_last == true )
				break;

			search_node = search_node.m_pNext;
		}
	}

    /**
     * Reads a piece count, then each piece in stream order, then builds the track from them.
     */
    public  void deSerialize( DataInputStream dis ) throws IOException
    {
		System.out.println( "Track.deSerialize" );
		int   bTrackPieces;
		int i;

		System.out.println( "int bTrackPieces = (int)dis.readByte();" );
		// Count is a single signed byte, as returned by readByte.
		bTrackPieces = dis.readByte( );
		System.out.println( "...OK" );

		m_arrTrackPieces = new CGTrackPiece[bTrackPieces];

		for ( i = 0; i < bTrackPieces; i++ )
		{
			System.out.println( "deSerialize piecetrack " + (i + 1) + " / " + bTrackPieces );

			// alloc new track pieces
			m_arrTrackPieces[i] = new CGTrackPiece( );
			// Each piece reads its own fields from the same stream, so the order of pieces decides
			// the layout.
			m_arrTrackPieces[i].deSerialize( dis );
		}

		CreateTrackFromPieces( );
	}

	// releases track pieces, objects and nodes
	public  void ResetObj( )
	{
		// Clears the search entry points, the frame objects and the pieces, then unlinks every
		// node.
		m_pSecondTrackNode = null;
		m_pThirdTrackNode = null;
		m_pFourthTrackNode = null;

		m_arrCurrentObjects.removeAllElements( );

		// Each piece releases its own content before its slot is cleared.
		int size = m_arrTrackPieces.length;
		for ( int i = 0; i < size; i++ )
		{
			m_arrTrackPieces[i].ResetObj( );
			m_arrTrackPieces[i] = null;
		}

		m_arrTrackPieces = null;

		CGTrackNode zero_node = m_pFirstTrackNode;
		CGTrackNode old_node = zero_node;

		// Walks a closed loop; the head's ResetObj runs last, when the walk returns to it.
		do
		{
			old_node.m_pPrev = null;
			old_node = old_node.m_pNext;

			old_node.ResetObj( );

			old_node.m_pPrev = null;
		} while ( old_node != zero_node );

		// Breaks the final forward link from the head, so no node stays reachable from another.
		old_node.m_pNext = null;
		m_pFirstTrackNode = null;
	}
}
