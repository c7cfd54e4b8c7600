/*
 * A button variant whose pressed look follows the checked flag instead of the selected flag. It
 * reuses all of the base button's construction, bounds and hit testing, and overrides only the
 * select and check accessors and draw.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;

public class UICheckButton extends UIButton
{
	public UICheckButton()
	{
		super();
	}

	public UICheckButton(int mleft, int mtop, int mright, int mbottom, int mbuttonID)
	{
		super(mleft, mtop, mright, mbottom, mbuttonID);
	}
	
	public UICheckButton(int mleft, int mtop, String Texture_name, String Texture_name_down, String Texture_name_disabled, int button_ID)
	{				
		super(mleft, mtop, Texture_name, Texture_name_down, Texture_name_disabled, button_ID);
	}

	public UICheckButton(int mleft, int mtop, CGTexture mtexture, CGTexture mtexture_down, CGTexture mtexture_disabled, int button_ID)
	{
		super(mleft, mtop, mtexture, mtexture_down, mtexture_disabled, button_ID);
	}

	
	public void setSelect(boolean mode)
	{
		isSelected = false;
	}
	
	public boolean getSelect()
	{
		return isSelected;
	}
	
	/**
	 * Unlike the base class, this stores the given mode, so callers can toggle the checked state
	 * that draw reads.
	 */
	public void setCheck(boolean mode)
	{
		isChecked = mode;
	}
	
	public boolean getCheck()
	{
		return isChecked;
	}

    public void draw()
    {
        if (!isVisible)
            return;

        // Buttons created without textures only draw their caption
        if (textures != null)
        {
            // Inactive still takes priority and shows the disabled texture; otherwise textures[1]
            // marks a checked button and textures[0] an unchecked one, regardless of isSelected.
            if (!isActive)
            {
                if (textures[2] != null)
                    Graphic2D.DrawImage(textures[2], left, top, Graphic2D.TOP | Graphic2D.LEFT);
            }
            else if (!isChecked  &&  textures[0] != null)
                Graphic2D.DrawImage(textures[0], left, top, Graphic2D.TOP | Graphic2D.LEFT);
            else if (isChecked  &&  textures[1] != null)
                Graphic2D.DrawImage(textures[1], left, top, Graphic2D.TOP | Graphic2D.LEFT);
        }

        // The overlay goes above the state texture and below the caption.
        if (firstPlaneTexture != null)
            Graphic2D.DrawImage(firstPlaneTexture, left, top, Graphic2D.TOP | Graphic2D.LEFT);

        if (caption != null && caption.length()>0)
        {
            if (blinkMode)
            {
                // Same blink timing as the base button: the caption is visible for the first 350
                // of each 700 units of application time.
                if (   ApplicationData.getAppTime() % 700 < 350   )
                    Utils.drawString(caption, (left+right)/2, (top+bottom)/2, Graphic2D.HCENTER | Graphic2D.VCENTER, fontID);
            }
            else
                Utils.drawString(caption, (left+right)/2, (top+bottom)/2, Graphic2D.HCENTER | Graphic2D.VCENTER, fontID);
        }
    }
}
