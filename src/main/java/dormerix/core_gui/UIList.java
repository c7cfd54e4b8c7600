/*
 * A scrollable multi-column list screen whose rows come from the items of each column, drawn with
 * alternating row bands and optional headers, and scrolled by two arrow buttons it owns.
 * Construction sizes the drawing area and adds the arrows. onUpdate decides from the row count
 * whether scrolling is needed, shows or hides the arrows and moves scrollOffset while an arrow is
 * held selected. draw lays the rows out from the same offset and sets currentItem from it, which
 * onFireAction passes to the subclass through currentItemSelected.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.Graphic2D;
import dormerix.system.ObjectsCache;
import dormerix.system.Platform;

import java.util.Vector;

public abstract class UIList extends UIScreen {

    // ================================= STATIC ==================================
    private final int UP_ARROW_ID = 100;
    /**
     * IDs by which onUpdate and the select actions look the two arrows up again with findByID.
     */
    private final int DOWN_ARROW_ID = 101;
    /**
     * Horizontal gap in pixels added after every column, for headers and rows alike.
     */
    private static int COLUMN_SEPARATOR_WIDTH = 4;

    // ================================= MEMBERS =================================
    protected Vector columns = null;
    protected Vector headers = new Vector();
    protected int currentItem = 0;
    protected int centerMode = 1;

    // Scroll and scrollbars
    protected int scrollOffset = 0;
    protected boolean scrollable = true;
    private final int SCROLL_SPEED = 1;

    //some options
    public boolean drawColumnSeparators = false;
    public boolean showHeaders = false;
    protected int fontID = 0;
    private boolean hasBackground = true;
    private int highlightListItem = -1;

    public void setHighLightIndex(int index) {
        highlightListItem = index;
    }

    /**
     * Puts the up arrow just above the list area and the down arrow just below it, both centered
     * on the screen and hidden at first. Their positions come from positionY and height, so this
     * must run after those are set.
     */
    private void AddArrows() {
        int upY = this.positionY - ObjectsCache.arrowUp.GetHeight();
        int downY = this.positionY + this.height;
        int x = ApplicationData.screenWidth / 2 - ObjectsCache.arrowUp.GetWidth() / 2;
        UIAnimatedButtonV btn = new UIAnimatedButtonV(x, upY, ObjectsCache.arrowUp, ObjectsCache.arrowUp_a, UP_ARROW_ID);
        btn.setScreen(this);
        btn.setAnimDir(1);
        addButton(btn);
        btn.setVisible(false);
        btn = new UIAnimatedButtonV(x, downY, ObjectsCache.arrowDown, ObjectsCache.arrowDown_a, DOWN_ARROW_ID);
        btn.setScreen(this);
        btn.setAnimDir(-1);
        addButton(btn);
        btn.setVisible(false);
    }

    /**
     * Every column needs at least as many items as column 0, since draw reads each column at every
     * row index of column 0.
     */
    public UIList(Vector columns, int fontID, boolean hasBackground) {
        this.fontID = fontID;
        this.hasBackground = hasBackground;
        this.showScrollbars = true;
        this.columns = columns;
        setupDrawingArea();
    }

    public UIList(int fontID, boolean hasBackground) {
        this.fontID = fontID;
        this.hasBackground = hasBackground;
        this.showScrollbars = true;
        this.columns =  new Vector();        
        // Default single column spanning 100 percent of the list width; column widths are
        // percentages of width.
        columns.addElement( new UIListColumn( 100, Graphic2D.BOTTOM | Graphic2D.HCENTER ) ) ;
        setupDrawingArea();
    }

    private void setupDrawingArea() {

        // If list is without background set its size according to text size
        if (!hasBackground) 
        {
        	// fixed dimensions
        	positionX = ApplicationData.screenWidth/2 - 120;
        	
        	// Without a background the list gets a fixed 240-pixel box centered on the screen,
        	// with its top at three quarters of the menu header height, or a third of the screen
        	// when there is no header.
        	if (ObjectsCache.menuHeader!=null)
        		positionY = ObjectsCache.menuHeader.GetHeight() * 3/4;
        	else
        		positionY = ApplicationData.screenHeight/3;
        	
        	width = 240;
        	height = ApplicationData.screenHeight - 4* ObjectsCache.menuSbOK.GetHeight()/3 - positionY;
        }
        // Arrow placement depends on the area just computed; with a background the inherited
        // position and size are used as they are.
        AddArrows();
    }

    protected UIListColumn getColumn(int id) {
        return (UIListColumn) columns.elementAt(id);
    }

    public void onUpdate(int frameDT) {
        super.onUpdate(frameDT);
        int maxScroll;

        int itemC = getColumn(0).items.size();
        // Whole rows that fit in the area, e.g. height 200 and font height 20 give 10.
        int listlines = height / ApplicationData.getFontByID(fontID).getFontHeight();        
        
    	// Both branches come down to one test: scrolling is needed when all rows together are
    	// taller than the area, e.g. 12 rows of 20 pixels (240) in a 200-pixel area.
    	if (showScrollbars)
    	{
	        if (itemC * ApplicationData.getFontByID(fontID).getFontHeight() > height) {
	            showScrollbars = true;
	        } else {
	            showScrollbars = false;
	        }
    	}
    	else
    	{
    		// Test in case that the list was newly created
    		showScrollbars = itemC * ApplicationData.getFontByID(fontID).getFontHeight() > height;
    	}
    	
        if (!showScrollbars) {
            currentItem = 0;
            
            UIButton moveUp = findByID(UP_ARROW_ID);
            if (moveUp != null) {
                moveUp.setVisible(false);
            }

            UIButton moveDown = findByID(DOWN_ARROW_ID);
            if (moveDown != null) {
                moveDown.setVisible(false);
            }

        } else {
            UIButton moveUp = findByID(UP_ARROW_ID);
        	if (moveUp != null)
        		moveUp.setVisible(true);


            // Index of the top visible row; the up arrow hides at the first row and the down arrow
            // hides once the top row plus the visible rows reaches the row count.
            int centralItem = scrollOffset / ApplicationData.getFontByID(fontID).getFontHeight();
            if (centralItem <= 0) {
                moveUp.setVisible(false);
            }

            UIButton moveDown = findByID(DOWN_ARROW_ID);
        	if (moveDown != null)
        		moveDown.setVisible(true);

            if (centralItem + listlines >= itemC) {
                moveDown.setVisible(false);
            }
        }

        UIButton moveUp = findByID(UP_ARROW_ID);

        if (moveUp != null) {
        	
            // Just double checking
        	if (!moveUp.isVisible && scrollOffset>0) {
                moveUp.setVisible(true);
            }
        	
            // Scrolling only advances while an arrow is held selected by selectUpAction or
            // selectDownAction; each frame moves frameDT/10 pixels, clamped at 0, and reaching the
            // top hides and releases the arrow.
            if ( moveUp.isActive && moveUp.isVisible && moveUp.isSelected) {
                if (scrollOffset > 0) {
                    scrollOffset -= (frameDT * SCROLL_SPEED) / 10;
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                    }
                } else {
                    moveUp.setVisible(false);
                    moveUp.setSelect(false);
                }
            }

        }
        UIButton moveDown = findByID(DOWN_ARROW_ID);

        if (moveDown != null) {
        	
        	// Largest offset is the total row height minus the clip height, which draw makes one
        	// font height shorter than height: 12 rows of 20 in a 200 area give 240 - 180 = 60.
        	maxScroll = (1 + itemC - listlines) * ApplicationData.getFontByID(fontID).getFontHeight();
            // Just double checking
        	if (!moveDown.isVisible && scrollOffset<maxScroll) {
                moveDown.setVisible(true);
            }

            if (moveDown.isActive && moveDown.isVisible && moveDown.isSelected) {

                if (scrollOffset < maxScroll) {
                    scrollOffset += (frameDT * SCROLL_SPEED) / 10;
                    if (scrollOffset > maxScroll) {
                        scrollOffset = maxScroll;
                    }
                } else {
                    moveDown.setVisible(false);
                    moveDown.setSelect(false);
                }

            }

        }
    }

    public void draw() {
        int baseTop = 0;
        int fontH = ApplicationData.getFontByID(fontID).getFontHeight();

        // Start the drawing from here
        baseTop  = positionY + fontH;

        int itemC = getColumn(0).items.size();
        int listlines = height / ApplicationData.getFontByID(fontID).getFontHeight();

        

        // CHECK SCROLLBARS
        if (itemC * ApplicationData.getFontByID(fontID).getFontHeight() > height) {
            showScrollbars = true;
        } else {
            showScrollbars = false;
        }

        if (!showScrollbars) {
            currentItem = 0;
            // When all rows fit they are centered: height 200 and 4 rows of 20 start 60 pixels
            // below positionY; otherwise drawing starts one font height below positionY.
            baseTop  = positionY + (height - itemC * fontH) / 2;

            UIButton moveUp = findByID(UP_ARROW_ID);
            if (moveUp != null) {
                moveUp.setVisible(false);
            }

            UIButton moveDown = findByID(DOWN_ARROW_ID);
            if (moveDown != null) {
                moveDown.setVisible(false);
            }

        } else {
            currentItem = scrollOffset / ApplicationData.getFontByID(fontID).getFontHeight();

            }

        // Draw background?
        if (hasBackground) {
            // -- Nothing

        }

        if (showHeaders) {
            int headerOffsetX = positionX;
            UIListColumn tempColumn;
            int currentColumnWidth = 0;

            for (int i = 0; i < columns.size(); i++) {
                // For every column
                tempColumn = getColumn(i);
                // Get column width, from table width
                currentColumnWidth = width * tempColumn.width / 100;

                // Drawing staff
                if (tempColumn.alignment == Graphic2D.HCENTER) {
                    // Only an alignment exactly equal to HCENTER centers the header in its column;
                    // combined flags such as the default BOTTOM | HCENTER go to the left-aligned
                    // branch.
                    Utils.drawString((String) headers.elementAt(i),
                            headerOffsetX + currentColumnWidth / 2,
                            baseTop + Platform.TABLE_HEADER_OFFSET,
                            Graphic2D.BOTTOM | Graphic2D.HCENTER,
                            fontID);
                } else {
                    Utils.drawString((String) headers.elementAt(i),
                            headerOffsetX,
                            baseTop + Platform.TABLE_HEADER_OFFSET,
                            Graphic2D.BOTTOM | Graphic2D.LEFT,
                            fontID);
                }

                // Modify corner
                headerOffsetX = headerOffsetX + currentColumnWidth + COLUMN_SEPARATOR_WIDTH;

            }

        }

        // Set clipping region
        Graphic2D.SetClip(positionX, baseTop  , width, height - fontH);

        // Every row is drawn and the clip set just above, starting at baseTop, hides the rows
        // scrolled outside it.
        int currentCorner = 0;
        int currentTextHeight = 0;
        UIListColumn tempColumn;
        int currentColumnWidth = 0;
        UIListItem item = null;

        // For every line int the list
        for (int i = 0; i < itemC; i++) {

            // Calculate line to be drawn and horizontal offset from left
            currentCorner = positionX;
            // A row's y is moved up by scrollOffset: row 5 with baseTop 40, font height 20 and
            // offset 60 lands at 80.
            currentTextHeight = baseTop  + i * fontH
                                - scrollOffset;

                // Draw higlighting for every object on even position
                if (i % 2 == 0) {
                    // Even-numbered rows get a solid band 9/10 of a font height tall, which leaves
                    // a gap before the next row.
                    Graphic2D.SetColor(0xFFD4A004); // TODO: Set this color as AppSettings
                    Graphic2D.FillRect(this.positionX, currentTextHeight, width, 9 * fontH / 10);
                }

                // For every column
                for (int j = 0; j < columns.size(); j++) {

                    // A 50 percent column in a 240-pixel list is 120 pixels wide, and the next
                    // column starts after another 4-pixel gap.
                    tempColumn = getColumn(j);
                    currentColumnWidth = width * tempColumn.width / 100;
                    item = (UIListItem) tempColumn.items.elementAt(i);

                    // Draw current item in current colimn
                    if (item.isVisible()) {

                        // Hidden items leave their cell empty, but the corner still advances so
                        // later columns stay aligned.
                        item.draw(currentCorner, currentTextHeight, currentColumnWidth, fontH, tempColumn.alignment);


                    }

                    // Modify corner
                    currentCorner += currentColumnWidth + COLUMN_SEPARATOR_WIDTH;

                }

                }

        Graphic2D.SetClip(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight);
        }

    // EVENT HANDLERS
    // ==============

    public void autoSize() {
    }

    @Override
    public boolean leftSoftButton() {
        // ignore softkeys
        return false;
    }

    @Override
    public boolean rightSoftButton() {
        // ignore softkeys
        return false;
    }

    public void updateSize() {
        }

    public abstract void currentItemChanged(int currentIndex, int previousIndex);

    public abstract void currentItemSelected(int index);

    /**
     * Empties every column and scrolls back to the top, so the next update tests again whether
     * arrows are needed.
     */
    public void clearList() {
        for (int i = 0; i < columns.size(); i++) {
            getColumn(i).empty();
        }
        scrollOffset = 0;
    }

    public void append(String item) {
        append(item, null);
    }

    public void append(String item, int column) {
        append(item, null, column);
    }

    public void append(String item, CGTexture img) {
        getColumn(0).items.addElement(new UIListTextItem(item));
    }

    public void append(String item, CGTexture img, int column) {
        getColumn(column).items.addElement(new UIListTextItem(item));
    }

    /**
     * Only marks the up arrow selected; the scrolling itself happens in the following onUpdate
     * calls until the top is reached.
     */
    public boolean selectUpAction() {
        UIButton moveUp = findByID(UP_ARROW_ID);
        if (moveUp != null) {
            moveUp.setSelect(true);
        }

        return true;
    }

    public boolean onUpAction() {

        return true;
    }

    public boolean selectDownAction() {
        UIButton moveDown = findByID(DOWN_ARROW_ID);
        if (moveDown != null) {
            moveDown.setSelect(true);
        }
        return true;
    }

    public boolean onDownAction() {
        return true;
    }

    /**
     * Passes on the top visible row index computed by the last draw.
     */
    public boolean onFireAction() {
        if (this.currentItem != -1) {
            currentItemSelected(this.currentItem);
        }
        return true;
    }

    private void drawTextBoxBackground(int width_, int height_) {
    }

    public void setCenterMode(int mode) {
        this.centerMode = mode;
    }
}
