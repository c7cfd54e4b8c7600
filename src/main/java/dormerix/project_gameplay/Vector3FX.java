package dormerix.project_gameplay;

class Vector3FX
{
	public long x;
	public long y;
	public long z;

	public Vector3FX( )
	{
		x = 0;
		y = 0;
		z = 0;
	}

	// scales to length 4096, returns the length it had
	public long Normalize( )
	{
		long length = FXUtility.Sqrt( ( x * x + y * y + z * z ) / 4096 );

		if ( length == 0 )
			return 0;

		x = x * 4096 / length;
		y = y * 4096 / length;
		z = z * 4096 / length;
		return length;
	}
}
