package dormerix.project_gameplay;

// a point of the track ring, in world (m_fxX/Y/Z) and camera space (m_fxTrX/TrY/TrZ)
class CGTrackNode
{
	public long m_fxX, m_fxY, m_fxZ;
	public long m_fxTrX, m_fxTrY, m_fxTrZ;
	public long m_fxDistanceFromStart;
	public long m_fxDistanceFromPrev;
	public long m_fxVelocityFactor;

	public CGTrackNode m_pNext = null;
	public CGTrackNode m_pPrev = null;
	public CGTrackPiece m_pTrackPiece = null;

	// lets go of its piece; m_pNext stays for walking the ring
	public void ResetObj( )
	{
		m_pTrackPiece = null;
	}
}
