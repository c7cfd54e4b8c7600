package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.graphic2d.CGTexture;

// scroll arrow: a button that bobs vertically in its direction (+1 up, -1 down)
public class UIAnimatedButtonV extends UIButton
{
	private static final int ANIM_PERIOD = 600;
	private static final int ANIM_HEIGHT = 3;

	protected int animDir = 1;

	public UIAnimatedButtonV(int mleft, int mtop, CGTexture mtexture, CGTexture mtexture_active, int button_ID)
	{
		super(mleft, mtop, mtexture, mtexture_active, mtexture, button_ID);
	}

	public void setAnimDir(int dir)
	{
		animDir = dir;
	}

	public void draw()
	{
		int offset = (int)(ApplicationData.getAppTime() % ANIM_PERIOD) * ANIM_HEIGHT / ANIM_PERIOD * -animDir;
		top += offset;
		bottom += offset;
		super.draw();
		top -= offset;
		bottom -= offset;
	}
}
