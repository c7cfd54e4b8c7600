package dormerix.project_gameplay;

class MathEx
{
	// where segment 1-2 crosses segment 3-4: the FX fraction (0..4096) along 1-2,
	// negative when they do not cross
	public static long CheckSections( long x1, long y1, long x2, long y2, long x3, long y3, long x4, long y4 )
	{
		long d = ( x2 - x1 ) * ( y4 - y3 ) - ( y2 - y1 ) * ( x4 - x3 );
		long t = ( x3 - x1 ) * ( y4 - y3 ) - ( y3 - y1 ) * ( x4 - x3 );
		long u = ( x3 - x1 ) * ( y2 - y1 ) - ( y3 - y1 ) * ( x2 - x1 );

		if ( d == 0 )
			return -1;

		if ( d < 0 )
		{
			d = -d;
			t = -t;
			u = -u;
		}

		if ( t < 0 || t > d || u < 0 || u > d )
			return -1;

		return t * 4096 / d;
	}
}
