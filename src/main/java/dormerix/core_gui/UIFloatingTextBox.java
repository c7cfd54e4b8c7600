/*
 * A text panel that splits a string into lines, centers them vertically when they fit, and
 * otherwise scrolls them with the up and down keys. setText builds the line list and total height
 * and decides whether scrolling is needed, onUpdate moves scrollOffset each frame, and draw
 * renders the lines inside a clip rectangle before restoring full-screen clipping.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.Platform;

import java.util.Vector;

public class UIFloatingTextBox {
    private Vector textLines = new Vector();
    private int textHeight = 0;
    /**
     * Vertical shift of the text in pixels; it stays zero or negative, and more negative shows
     * later lines.
     */
    private int scrollOffset = 0;
    private boolean scrollable = false;
    private final int SCROLL_SPEED = 1;
    private int positionX;
    private int positionY;
    private int width;
    private int height;
    
    public boolean hasBackground = false;
    public int fontID = 0;

    public UIFloatingTextBox( boolean scrollable, int px, int py, int w, int h )
    {
        positionX = px;
        positionY = py;
        width = w;
        height = h;
        this.scrollable = scrollable;
    }
    
    public void setPositionY(int newY){
    	positionY = newY;
    }

    public void onUpdate( int frameDT )
    {
    	if (scrollable)
    	{
    		if (ApplicationData.isUpPressed() && scrollOffset<0)
    		{
                // Steps by frameDT/10 pixels with integer division, so frameDT 35 moves 3 pixels
                // and any frameDT below 10 moves nothing.
                scrollOffset+= (frameDT*SCROLL_SPEED)/10;
    		}
    		if (ApplicationData.isDownPressed())
    		{
    			// Lowest offset that still shows the last line at the bottom: font height 20, 30
    			// lines and height 200 give 10 visible lines and a limit of -400.
    			int maxScroll = -ApplicationData.getFontByID(fontID).getFontHeight()*(  textLines.size() - height/ApplicationData.getFontByID(fontID).getFontHeight()  );
    			if (scrollOffset>maxScroll)
    				scrollOffset -= (frameDT*SCROLL_SPEED)/10;
    		}
    	}
    }

    public void setText(String text, String word)
    {
        textLines = Utils.splitText(text,word);
        textHeight = textLines.size() * ApplicationData.getFontByID(fontID).getFontHeight() - ApplicationData.getFontByID(fontID).getFontSpacing() ;
        // Text taller than the box turns scrolling on, even for a box built non-scrollable, and is
        // re-split to the screen width minus the frame margins.
        if ( checkIfScrollsAreNeeded())
        {
            textLines = Utils.splitText(text,word, ApplicationData.screenWidth-Platform.WND_FRAME_MARGIN_LEFT-Platform.WND_FRAME_MARGIN_RIGHT);
            textHeight = textLines.size() * ApplicationData.getFontByID(fontID).getFontHeight();
        }
    }

    public void setText( String text )
    {
        setText( text, "+" );
    }


    private boolean checkIfScrollsAreNeeded()
    {
        scrollable = textHeight > height;
        return scrollable;
    }


    public void draw() {
        int offsetY = 0;
        int lineH = ApplicationData.getFontByID(fontID).getFontHeight();
        if (!scrollable) {
            // Text that is not scrolled is centered: height 200, line height 20 and 4 lines start
            // 60 pixels down.
            offsetY += (height - (lineH) * textLines.size()) / 2;
        }


        Graphic2D.SetClip(positionX + Platform.WND_MARGIN_LEFT , positionY + Platform.WND_MARGIN_TOP ,
                width - Platform.WND_MARGIN_LEFT - Platform.WND_MARGIN_RIGHT ,
                height - Platform.WND_MARGIN_TOP - Platform.WND_MARGIN_BOTTOM );

        // Each branch replaces the clip set just above; with a background the clip is inset by the
        // frame margins, without one it spans the full width.
        if (hasBackground) {
            drawTextBoxBackground(width, height);
            Graphic2D.SetClip(positionX + Platform.WND_FRAME_MARGIN_LEFT,
                    positionY + Platform.WND_FRAME_MARGIN_TOP,
                    width - Platform.WND_MARGIN_LEFT - Platform.WND_FRAME_MARGIN_RIGHT,
                    height - Platform.WND_MARGIN_TOP - Platform.WND_FRAME_MARGIN_BOTTOM);
        } else {
            Graphic2D.SetClip(positionX,
                    positionY + Platform.WND_FRAME_MARGIN_TOP,
                    width ,
                    height - Platform.WND_MARGIN_TOP - Platform.WND_FRAME_MARGIN_BOTTOM);
        }

        for (int i = 0; i < textLines.size(); ++i) {
            int dy = positionY + i * (lineH) + scrollOffset + offsetY;

            if (dy < 0 || dy > ApplicationData.screenHeight) {
                continue;
            }
            Utils.drawString((String) textLines.elementAt(i),  positionX + width / 2, dy, Graphic2D.TOP | Graphic2D.HCENTER, fontID);
        }

        Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
    }


    private void drawTextBoxBackground(int width_, int height_)
    {
    }

}
