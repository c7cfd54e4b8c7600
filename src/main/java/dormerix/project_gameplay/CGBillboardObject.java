package dormerix.project_gameplay;

// an object standing by the track, in world (m_fxX/Y/Z) and camera space (m_fxTrX/TrY/TrZ)
class CGBillboardObject
{
	public long m_fxX, m_fxY, m_fxZ;
	public long m_fxTrX, m_fxTrY, m_fxTrZ;
}
