package dormerix.project_gameplay;

// fixed point helpers: 4096 is 1.0, angles are FX degrees
class FXUtility
{
	public static long abs( long fxValue )
	{
		return fxValue < 0 ? -fxValue : fxValue;
	}

	// square root of an FX value, FX result
	public static long Sqrt( long fxValue )
	{
		if ( fxValue <= 0 )
			return 0;

		long n = fxValue * 4096;
		long root = 0;
		long bit = 1L << 62;

		while ( bit > n )
			bit >>= 2;

		while ( bit != 0 )
		{
			if ( n >= root + bit )
			{
				n -= root + bit;
				root = ( root >> 1 ) + bit;
			}
			else
				root >>= 1;
			bit >>= 2;
		}
		return root;
	}

	// angle in [0, 180] FX degrees of an FX cosine in [-4096, 4096]
	public static long ArcCos( long fxCos )
	{
		Vector2FX v = new Vector2FX( );
		v.x = Sqrt( 4096 - fxCos * fxCos / 4096 );
		v.y = fxCos;
		return v.AngleFromVector( v );
	}
}
