/*
 * Shows an optional image centred at the top of the screen and, below it, word-wrapped text that
 * fills the space down to the soft-button area and scrolls with two animated arrow buttons. A
 * caller creates it with the no-argument constructor, then calls one of the Configure overloads,
 * which sets font 0, the text rectangle and the arrows. setText should come after that, since
 * wrapping uses the configured width. The up and down key handlers select an arrow, onUpdate moves
 * scrollOffset while one is selected, and draw paints the image and then the clipped lines shifted
 * by that offset.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.TextureManager;
import dormerix.system.ObjectsCache;

import java.util.Vector;

public class UITextBoxWithImage extends UIScreen
{
	private final int UP_ARROW_ID = 100;
	private final int DOWN_ARROW_ID = 101;
	
	protected boolean smallHeight = false;
	
	protected Vector textLines = new Vector();
	protected int textHeight = 0;
	protected int scrollOffset = 0;
	
	protected boolean scrollable = false;
	private final int SCROLL_SPEED = 1;
	
	protected int fontID =0;
	
	/**
	 * Image shown above the text; null when none was configured, leaving only text.
	 */
	CGTexture m_BitmapTexture;
	
	private boolean isUp = false;
	private boolean isDown = false;
	
	/**
	 * Removes arrows left from an earlier call, so calling Configure again still leaves one pair.
	 * The up arrow sits one and a fifth arrow widths above the box and the down arrow a fifth
	 * below its bottom edge, both hidden until onUpdate finds room to scroll.
	 */
	private void AddArrows()
	{
		if(findByID(UP_ARROW_ID)!=null)
		{
			removeByID(UP_ARROW_ID);
		}
		if(findByID(DOWN_ARROW_ID)!=null)
		{
			removeByID(DOWN_ARROW_ID);
		}
	
		int xpos = ApplicationData.screenWidth/2-ObjectsCache.arrowUp.GetWidth()/2;
		int ypos = this.positionY - ObjectsCache.arrowUp.GetWidth()- ObjectsCache.arrowUp.GetWidth()/5;
		
		UIAnimatedButtonV buttonUp=new UIAnimatedButtonV(xpos, ypos, ObjectsCache.arrowUp, ObjectsCache.arrowUp_a, UP_ARROW_ID);
		buttonUp.setScreen(this);
		buttonUp.setAnimDir(1);
		addButton(buttonUp);
		buttonUp.setVisible(false);
		
		ypos=this.positionY+this.height+ObjectsCache.arrowUp.GetWidth()/5;			
		UIAnimatedButtonV buttonDown=new UIAnimatedButtonV(xpos, ypos, ObjectsCache.arrowDown, ObjectsCache.arrowDown_a, DOWN_ARROW_ID);
		buttonDown.setScreen(this);
		buttonDown.setAnimDir(-1);
		addButton(buttonDown);
		buttonDown.setVisible(false);

	}
	
	public UITextBoxWithImage()
	{
		m_BitmapTexture = null;
	}
	
	/**
	 * Loads the named image through TextureManager and starts the text a quarter arrow height
	 * below it. The height is what remains above one arrow height and the menu bar: screen 320,
	 * image 80, arrow 16 and menu bar 30 give y 84 and height 190. Without an image the menu bar
	 * height takes the image's place. Scrolling starts enabled, but setText may turn it off.
	 */
	public void Configure(String bitmapname)
	{
		m_BitmapTexture = TextureManager.AddTexture(bitmapname);
		
		scrollable = true;
		this.showScrollbars(scrollable);
		this.fontID= 0;

		if(m_BitmapTexture!=null)
		{
			this.userPositionX = 0;
			this.userPositionY = m_BitmapTexture.GetHeight() + ObjectsCache.arrowUp.GetHeight()/4;
			this.userWidth = ApplicationData.screenWidth;
			this.userHeight = ApplicationData.screenHeight - ObjectsCache.menuSbBACK.GetHeight() - ObjectsCache.arrowUp.GetHeight() - userPositionY;
		}
		else
		{
			this.userPositionX = 0;
			this.userPositionY = ObjectsCache.menuSbBACK.GetHeight() + ObjectsCache.arrowUp.GetHeight()/4;
			this.userWidth = ApplicationData.screenWidth;
			this.userHeight = ApplicationData.screenHeight - ObjectsCache.menuSbBACK.GetHeight()- ObjectsCache.arrowUp.GetHeight() - userPositionY;
		}
		
		setupDrawingArea();
		if(scrollable)
		{
			AddArrows();
		}
	}
	
	/**
	 * Same layout as the name-based overload, but the gap under the image is a full arrow height,
	 * so the numbers above give y 96 and height 178.
	 */
	public void Configure(CGTexture texture)
	{
		m_BitmapTexture = texture;
		
		scrollable = true;
		this.showScrollbars(scrollable);
		this.fontID= 0;

		if(m_BitmapTexture!=null)
		{
			this.userPositionX = 0;
			this.userPositionY = m_BitmapTexture.GetHeight() + ObjectsCache.arrowUp.GetHeight();
			this.userWidth = ApplicationData.screenWidth;
			this.userHeight = ApplicationData.screenHeight - ObjectsCache.menuSbBACK.GetHeight() - ObjectsCache.arrowUp.GetHeight() - userPositionY;
		}
		else
		{
			this.userPositionX = 0;
			this.userPositionY = ObjectsCache.menuSbBACK.GetHeight() + ObjectsCache.arrowUp.GetHeight();
			this.userWidth = ApplicationData.screenWidth;
			this.userHeight = ApplicationData.screenHeight - ObjectsCache.menuSbBACK.GetHeight() - ObjectsCache.arrowUp.GetHeight() - userPositionY;
		}
		
		setupDrawingArea();
		if(scrollable)
		{
			AddArrows();
		}
	}
	
	protected void setupDrawingArea()
	{
		positionX = userPositionX;
		positionY = userPositionY;
		
		width = userWidth;
		height = userHeight;
	}

	public void onUpdate(int delta)
	{
		
		super.onUpdate(delta);
		
		if(scrollable)
		{
			UIButton buttonUp=findByID(UP_ARROW_ID);
				if(buttonUp!=null&&!buttonUp.isVisible&&scrollOffset<0)
				{
					buttonUp.setVisible(true);
				}
				
				if(buttonUp!=null&&buttonUp.isActive&&buttonUp.isVisible&&buttonUp.isSelected)
				{
					if(scrollOffset<0)
					{
						// Integer division moves delta/10 pixels per update, so delta 47 moves 4;
						// the offset stops at 0, where the arrow hides and deselects.
						scrollOffset+=delta*SCROLL_SPEED/10;
						if(scrollOffset > 0)
							scrollOffset=0;
					}
					else
					{
						buttonUp.setVisible(false);
						buttonUp.setSelect(false);
					}
				}
				
				// lowest offset at which the last text line is still visible
				int maxOffset = -ApplicationData.getFontByID(fontID).getFontHeight()*(textLines.size()-height/ApplicationData.getFontByID(fontID).getFontHeight());
				
				// For font height 16, 20 lines and height 190, 190/16 is 11 and maxOffset is -16*9
				// = -144; when all lines fit, maxOffset is positive and the down arrow stays
				// hidden.
				UIButton buttonDown=findByID(DOWN_ARROW_ID);
				if(buttonDown!=null&&!buttonDown.isVisible&&scrollOffset>maxOffset)
				{
					buttonDown.setVisible(true);
				}
				if(buttonDown!=null&&buttonDown.isActive&&buttonDown.isVisible&&buttonDown.isSelected)
				{
					if(scrollOffset>maxOffset)
					{
						scrollOffset-=delta*SCROLL_SPEED/10;
						if(scrollOffset < maxOffset)
							scrollOffset=maxOffset;
					}
					else
					{
						buttonDown.setVisible(false);
						buttonDown.setSelect(false);
					}
				}
		}
		
	}
	
	public void setText(String text, String delims)
	{
		// Wrapped to the configured width; if the height without the spacing after the last line
		// exceeds the box, scrolling is enabled and textHeight becomes whole line heights.
		textLines = Utils.splitText(text, delims, width);
		textHeight = textLines.size()*ApplicationData.getFontByID(fontID).getFontHeight()-ApplicationData.getFontByID(fontID).getFontSpacing();
		if (checkIfScrollsAreNeeded())
		{
			textLines = Utils.splitText(text, delims, width);	
			textHeight = textLines.size()*ApplicationData.getFontByID(fontID).getFontHeight();	
		}
	}
	
	public void setText(String text)
	{
		setText(text, "+");
	}
	
  private boolean checkIfScrollsAreNeeded()
  {
    // May clear the scrollable flag that Configure set, after which draw centres the text and
    // onUpdate no longer scrolls.
    scrollable = textHeight > height;
		showScrollbars = scrollable;
	  return scrollable;
	} 
	public void drawWindowBackground()
	{
	}
	
	public void drawWindowForeground()
	{
	}
	
	
	public void draw()
	{
		if(m_BitmapTexture!=null)
			Graphic2D.DrawImage(m_BitmapTexture, ApplicationData.screenWidth/2, 0, Graphic2D.TOP | Graphic2D.HCENTER);
		
		int fontHeight=ApplicationData.getFontByID(fontID).getFontHeight();
		int txtPosY=0;
		if(!scrollable)
		{
			// Centres unscrolled text: height 190 with 5 lines of 16 gives (190-80)/2 = 55.
			txtPosY = (height-fontHeight*textLines.size())/2;
		}
				
		Graphic2D.SetClip(positionX,positionY,width,height);
		for(int i=0; i<textLines.size(); i++)
    	{	
			int txtPosX=positionX+width/2;
			int py = positionY + i*fontHeight + scrollOffset + txtPosY;

        	// Only lines with their top edge on screen are drawn; the box clip cuts off anything
        	// outside the text rectangle.
        	if(py>=0&&py<=ApplicationData.screenHeight)
			{
				Utils.drawString((String)textLines.elementAt(i), txtPosX, py, Graphic2D.TOP | Graphic2D.HCENTER, fontID);
        	}
    	}
		// Restores a full-screen clip for whatever is drawn next.
		Graphic2D.SetClip(0,0,ApplicationData.screenWidth,ApplicationData.screenHeight);	
    }
	
	public boolean actionSoftButton(int button)
	{
		return false;
	}
	
	public boolean rightSoftButton()
	{
		if(findByID(ID_BUTTON_CANCEL)!=null&&parentScreen!=null)
		{
			readyForClose = true;
			return true; 
		}
		else
		{
			return false;
		}
	}
		
	public boolean leftSoftButton()
	{
		// Needs both an OK button and a parent screen; otherwise the key is reported as unhandled.
		if(findByID(ID_BUTTON_OK)!=null&&parentScreen!=null)
		{
			readyForClose = true;
			return true; 
		}
		else
		{
			return false;
		}
	}	
	
	public boolean onFireAction()
	{
		return leftSoftButton();
	}	
	
	public boolean selectDownAction()
	{
		
		if(scrollable){
					
			// Selecting the arrow is all this does; onUpdate scrolls on later frames and deselects
			// it at the limit.
			UIButton button=findByID(DOWN_ARROW_ID);
			if(button!=null)
			{
				button.setSelect(true);
			}
			isUp=false;
			isDown=true;
			
			return true;
		}
		else
		{
			return false;
		}
				
    }
	
	public boolean onDownAction()
    {
		if(scrollable){
			isDown=false;
			
			return true;
		}
		else
		{
			return false;
		}
    } 
	
	
	public boolean selectUpAction()
	{
		
		if(scrollable){
		
			UIButton btn = findByID(UP_ARROW_ID);
			if(btn != null)
			{
				btn.setSelect(true);
			}
			isUp=true;
			isDown=false;
			return true;
		}
		else
		{
			return false;
		}
				
    }
	
	public boolean onUpAction()
    {
		if(scrollable){
			isUp=false;
			return true;
		}
		else
		{
			return false;
		}
    } 

	public void updateSize()
	{
	}
	
	public void autoSize()
	{
	}
	@Override
	public void onFocusBack()
	{
		super.onFocusBack();
	}
}
