package dormerix.project_gameplay;

// 2x2 FX matrix
class Matrix22FX
{
	public long m_fx11, m_fx12;
	public long m_fx21, m_fx22;

	private Vector2FX m_vecDir = new Vector2FX( );

	// out becomes the world-to-camera rotation for the unit direction dir:
	// (x, z) to (lateral, depth), dir itself to depth only, its right to positive lateral
	public void GetTransformMatrix( Vector2FX dir, Matrix22FX out )
	{
		out.m_fx11 = dir.y;
		out.m_fx12 = -dir.x;
		out.m_fx21 = dir.x;
		out.m_fx22 = dir.y;
	}

	// out = this * in
	public void MatrixF22_Mul_VectorF2( Vector2FX in, Vector2FX out )
	{
		long x = ( m_fx11 * in.x + m_fx12 * in.y ) / 4096;
		long y = ( m_fx21 * in.x + m_fx22 * in.y ) / 4096;
		out.x = x;
		out.y = y;
	}

	// this becomes the rotation by angle into a frame turned by angle (a camera's pitch):
	// the vector at that angle goes to (0, 4096)
	public void MatrixF22_Rot( long angle )
	{
		m_vecDir.VectorFromAngle( angle, m_vecDir );
		GetTransformMatrix( m_vecDir, this );
	}
}
