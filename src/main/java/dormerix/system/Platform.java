package dormerix.system;

// layout margins of this platform, in pixels
public class Platform
{
	public static final int TABLE_HEADER_OFFSET = 2;

	public static final int WND_MARGIN_LEFT = 4;
	public static final int WND_MARGIN_RIGHT = 4;
	public static final int WND_MARGIN_TOP = 4;
	public static final int WND_MARGIN_BOTTOM = 4;

	public static final int WND_FRAME_MARGIN_LEFT = 6;
	public static final int WND_FRAME_MARGIN_RIGHT = 6;
	public static final int WND_FRAME_MARGIN_TOP = 6;
	public static final int WND_FRAME_MARGIN_BOTTOM = 6;
}
