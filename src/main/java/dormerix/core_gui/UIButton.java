/*
 * A rectangular on-screen button that holds its bounds, up to three state textures, an optional
 * overlay texture and a caption, draws itself and tests touch points against its bounds.
 * Constructors and setters set the bounds either directly or from the normal texture's size, and
 * the texture setters resize the button to match. Flags set from outside (visible, active,
 * selected) decide in draw which texture shows, and visibility and activity decide whether
 * checkTouch reports a hit.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;

public class UIButton
{
	/**
	 * Button bounds in pixels; checkTouch treats all four edges as inside, so a button with left
	 * 10 and right 60 accepts x from 10 to 60.
	 */
	protected int top, left, bottom, right;
	protected boolean blinkMode = false; 		// Blink caption if set to true
	protected String caption = null;			// If button has caption
    protected int fontID = 0;                   // ID of font to be used
	
	protected int buttonID;

	protected boolean isActive, isVisible;		// Disabled, or invisible
	protected boolean isSelected;				// Pressed (!checked)
	protected boolean isChecked;				// Checked (for checkButtons)
	protected UIScreen ownScreen = null;
	
	/**
	 * When set, holds exactly three slots; a null slot only skips the background for that state in
	 * draw.
	 */
	protected CGTexture[] textures = null;		// 0 normal, 1 down, 2 disabled
	protected CGTexture firstPlaneTexture = null;   // for drawing upper texture
	
	
	public void setScreen(UIScreen mscreen)
	{
		ownScreen = mscreen;
	}
	
	public UIButton()
	{
		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
	}

	/**
	 * Sets bounds directly with no textures, so draw shows only the overlay texture and the
	 * caption.
	 */
	public UIButton(int mleft, int mtop, int mright, int mbottom, int mbuttonID)
	{
		top = mtop;
		left = mleft;
		bottom = mbottom;
		right = mright;
		buttonID = mbuttonID;
		
		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
	}
	
	/**
	 * Size comes from the normal texture: a 64x32 normal image placed at (10,20) gives right 74
	 * and bottom 52.
	 */
	public UIButton(int mleft, int mtop, String Texture_name, String Texture_name_down, String Texture_name_disabled, int button_ID)
	{					
		buttonID = button_ID;		
		textures = new CGTexture[3];
		textures[0] = TextureManager.AddTexture(Texture_name);
		textures[1] = TextureManager.AddTexture(Texture_name_down);
		textures[2] = TextureManager.AddTexture(Texture_name_disabled);	
		top = mtop;
		left = mleft;
		bottom = top + textures[0].GetHeight();
		right = left + textures[0].GetWidth();
		isSelected = false;
		isChecked = false;
		isVisible = true;
		isActive = true;
	}
	
	public UIButton(int mleft, int mtop, CGTexture mtexture, CGTexture mtexture_down, CGTexture mtexture_disabled, int button_ID)
	{	
		buttonID = button_ID;
		top = mtop;
		left = mleft;
		// If any of the three textures is null the button keeps no textures at all and gets a
		// 10x10 placeholder box.
		if (mtexture==null || mtexture_down==null || mtexture_disabled==null){
			textures = null;
			bottom = top + 10;
			right = left + 10;			
		} else {
			textures = new CGTexture[3];
			textures[0] = mtexture;
			textures[1] = mtexture_down;
			textures[2] = mtexture_disabled;
			bottom = top + textures[0].GetHeight();
			right = left + textures[0].GetWidth();
		}
		isSelected = false;
		isVisible = true;
		isActive = true;
	}
	
	public void setBlink(boolean mode)
	{
		blinkMode = mode;
	}
	
	public void setPosition(int mleft, int mtop, int mright, int mbottom)
	{
		top = mtop;
		left = mleft;
		bottom = mbottom;
		right = mright;
	}
	
	/**
	 * Moves the button and keeps its size: bounds (10,20)-(74,52) moved to (100,0) become
	 * (100,0)-(164,32).
	 */
	public void setPosition(int mleft, int mtop)
	{
		int rectW = right - left;
		int rectH = bottom - top;
		top = mtop;
		left = mleft;
		bottom = top + rectH;
		right = left + rectW;		
	}

	public void setLeft(int mleft)
	{
		int rectW = right - left;
		left = mleft;
		right = left + rectW;
	}
	
	public void setTop(int mtop)
	{
		int rectH = bottom - top;
		top = mtop;
		bottom = top + rectH;
	}

    /**
     * Draw a texture in the same coordinates and dimensions as the button itself
     *
     * @param texture CGTexture to be drawn
     */
    public void SetFirstPlaneTexture(CGTexture texture) {
        firstPlaneTexture = texture;
    }

    public void SetFirstPlaneTexture(String textureName) {
        firstPlaneTexture = TextureManager.AddTexture(textureName);
    }

	/**
	 * Replaces only the normal texture and resizes the bounds to it; the down and disabled
	 * textures keep their own sizes.
	 */
	public void changeNormalTextures(CGTexture mtexture)
	{
		textures[0] = mtexture;
		bottom = top + textures[0].GetHeight();
		right = left + textures[0].GetWidth();
	}
	
	public void setTextures(CGTexture mtexture, CGTexture mtexture_down, CGTexture mtexture_disabled)
	{
		textures = new CGTexture[3];
		textures[0] = mtexture;
		textures[1] = mtexture_down;
		textures[2] = mtexture_disabled;
		bottom = top + textures[0].GetHeight();
		right = left + textures[0].GetWidth();
	}
	
	public void setTextures(String Texture_name, String Texture_name_down, String Texture_name_disabled)
	{
		textures = new CGTexture[3];
		textures[0] = TextureManager.AddTexture(Texture_name);
		textures[1] = TextureManager.AddTexture(Texture_name_down);
		textures[2] = TextureManager.AddTexture(Texture_name_disabled);
		bottom = top + textures[0].GetHeight();
		right = left + textures[0].GetWidth();		
	}
	
	public void setCaption(String mcaption)
	{
		caption = mcaption;
	}
    /**
     * Sets font to be used in draw() functions. Do not forget to set this!
     *
     * @param fontID ID of font to be used (refers to ApplicationData.getFontByID(); )
     */
    public void setFontID(int fontID) {
        this.fontID = fontID;
    }

	
	public void setID(int mID)
	{
		buttonID = mID;
	}
	
	public int getID()
	{
		return buttonID;
	}
	
	public void setSelect(boolean mode)
	{
        isSelected = mode;
	}
	
	public boolean getSelect()
	{
		return isSelected;
	}
	
	public void setCheck(boolean mode)
	{
		isChecked = false;
	}
	
	public boolean getCheck()
	{
		return isChecked;
	}
	
	public void setVisible(boolean mode)
	{
		isVisible = mode;
	}
	
	public boolean getVisible()
	{
		return isVisible;
	}
	
	public void setActive(boolean mode)
	{
		isActive = mode;
	}
	
	public boolean getActive()
	{
		return isActive;
	}	
	
	
//	Normal draw (x,y) -> up left corner
	public void draw()
	{
		if(!isVisible)
			return;
		
		// Buttons created without textures only draw their caption
		if (textures != null)
		{
			// Disabled takes priority over selected: an inactive button shows only the disabled
			// texture, whatever isSelected holds.
			if (!isActive)
			{
				if (textures[2] != null)
					Graphic2D.DrawImage(textures[2], left, top, Graphic2D.TOP | Graphic2D.LEFT);
			}
			else if (!isSelected  &&  textures[0] != null)
				Graphic2D.DrawImage(textures[0], left, top, Graphic2D.TOP | Graphic2D.LEFT);
			else if (isSelected  &&  textures[1] != null)
				Graphic2D.DrawImage(textures[1], left, top, Graphic2D.TOP | Graphic2D.LEFT);
		}
		
		// The overlay is drawn over whichever state texture was drawn, at the same top-left
		// corner.
		if (firstPlaneTexture != null)
			Graphic2D.DrawImage(firstPlaneTexture, left, top, Graphic2D.TOP | Graphic2D.LEFT);
		
		// The caption is centered on the midpoint of the bounds, e.g. left 10 and right 110 give x
		// 60.
		if (caption != null && caption.length()>0)
		{
			if (blinkMode)
			{
				// The caption shows for the first 350 of every 700 units of application time: at
				// time 1040 (remainder 340) it is drawn, at 1750 (remainder 350) it is not.
				if (   ApplicationData.getAppTime() % 700 < 350   )		
                    Utils.drawString(caption, (left+right)/2, (top+bottom)/2, Graphic2D.HCENTER | Graphic2D.VCENTER, fontID);
			}
			else
                Utils.drawString(caption, (left+right)/2, (top+bottom)/2, Graphic2D.HCENTER | Graphic2D.VCENTER, fontID);
		}
	}

	// Kolizja z ekranem
	public boolean checkTouch(int posX, int posY)
	{
		// Hidden or inactive buttons never report a touch, whatever the position.
		if (! (isVisible && isActive))
			return false;
		
		if (posX < left || posX > right) return false;
		if (posY < top || posY > bottom) return false;
		
		return true;
	}
}
