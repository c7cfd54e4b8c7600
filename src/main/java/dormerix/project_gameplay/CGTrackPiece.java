package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// A piece of the track. In the track file (after CGTrack's piece count byte) each piece is:
//   byte  type (TRACK_PIECE_LINE, TRACK_PIECE_TURN or TRACK_PIECE_BEZIER)
//   short length (a line's length, a turn's arc length)
//   short angle (a turn's angle in degrees, positive to the right)
//   short height (the rise over the piece)
//   byte  bezier size (sections of a Bezier piece)
//   byte  billboard count, then per billboard x, y, z shorts in world units
class CGTrackPiece
{
	public static final int TRACK_PIECE_LINE = 0;
	public static final int TRACK_PIECE_TURN = 1;
	public static final int TRACK_PIECE_BEZIER = 2;

	public int m_nPieceType;
	public int m_nPieceLength;
	public int m_nPieceHeight;
	public int m_nPieceAngle;
	public int m_nPieceBezierSize;

	private Vector m_arrObjects = new Vector( );

	public void deSerialize( DataInputStream dis ) throws IOException
	{
		m_nPieceType = dis.readByte( );
		m_nPieceLength = dis.readShort( );
		m_nPieceAngle = dis.readShort( );
		m_nPieceHeight = dis.readShort( );
		m_nPieceBezierSize = dis.readByte( );

		int nObjects = dis.readByte( );
		for ( int i = 0; i < nObjects; i++ )
		{
			CGBillboardObject object = new CGBillboardObject( );
			object.m_fxX = dis.readShort( ) * 4096L;
			object.m_fxY = dis.readShort( ) * 4096L;
			object.m_fxZ = dis.readShort( ) * 4096L;
			m_arrObjects.addElement( object );
		}
	}

	public int GetObjectsSize( )
	{
		return m_arrObjects.size( );
	}

	public CGBillboardObject GetObject( int j )
	{
		return (CGBillboardObject)m_arrObjects.elementAt( j );
	}

	// lets the billboards go
	public void ResetObj( )
	{
		m_arrObjects.removeAllElements( );
	}
}
