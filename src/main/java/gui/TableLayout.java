package gui;

import common.F;

import engine.MetaData;

import game.Game;

import java.util.ArrayList;

import objects.SpriteHolder;

/**
 * Lays out a fixed grid of SpriteHolder objects on screen. Every cell must be filled before
 * updateSpriteHolders runs.
 */
public class TableLayout {
	
	// enums
	public enum Align 	{ LEFT, CENTER, RIGHT 					}
	public enum VAlign 	{ TOP,  MIDDLE, BOTTOM 					}
	public enum Type 	{ AUTO, STRETCH, STRETCH_HORIZONTAL,
						  STRETCH_VERTICAL						}
	
	// table dimensions
	private int margin  = 0;
	private int padding = 0;
	private int rows    = 0;
	private int columns = 0;
	
	// layout fields
	private Align cellAlign  = Align.CENTER;
	private VAlign cellVAlign = VAlign.MIDDLE;
	private Align align;
	private VAlign valign;
	private Type type;
	
	// cell data
	private ArrayList<ArrayList<SpriteHolder>> table;

	
	public TableLayout(int rows, int columns, int margin, int padding) {
		// The shorter forms default to CENTER, MIDDLE and AUTO, and AUTO never stretches.
		this(rows, columns, margin, padding, Align.CENTER);
	}
	
	public TableLayout(int rows, int columns, int margin, int padding, Type type) {
		this(rows, columns, margin, padding, Align.CENTER, VAlign.MIDDLE, type);
	}
	
	public TableLayout(int rows, int columns, int margin, int padding, Align align) {
		this(rows, columns, margin, padding, align, VAlign.MIDDLE);
	}
	
	public TableLayout(int rows, int columns, int margin, int padding, VAlign valign) {
		this(rows, columns, margin, padding, Align.CENTER, valign);
	}
	
	public TableLayout(int rows, int columns, int margin, int padding, Align align, VAlign valign) {
		this(rows, columns, margin, padding, align, valign, Type.AUTO);
	}
	
	public TableLayout(int rows, int columns, int margin, int padding, Align align, VAlign valign, Type type) {
		this.rows    = rows;
		this.columns = columns;
		this.margin  = margin;
		this.padding = padding;
		this.align   = align;
		this.valign  = valign;
		this.type    = type;
		
		// initialize table
		table = new ArrayList<ArrayList<SpriteHolder>>();
		// Each inner list holds one row with columns entries, all null until set.
		for (int r=0; r<rows; r++) {
			ArrayList<SpriteHolder> row = new ArrayList<SpriteHolder>();
			for (int c=0; c<columns; c++) {
				row.add(null);
			}
			
			table.add(row);
		}
	}
	
	/**
	 * Set the alignment of the cell content
	 * @param align
	 */
	public void setCellAlign(Align align) {
		cellAlign = align;
	}
	
	/**
	 * Set the vertical alignment of the cell content
	 * @param valign
	 */
	public void setCellVAlign(VAlign valign) {
		cellVAlign = valign;
	}
	
	/**
	 * Set the SpriteHolder objects on table
	 * @param object
	 * @param row
	 * @param column
	 */
	public void setSpriteHolder(SpriteHolder object, int row, int column) {
		// Indexes outside rows or columns throw IndexOutOfBoundsException from the list.
		table.get(row).set(column, object);
	}
	
	/**
	 * Update locations of all objects in the table
	 */
	public void updateSpriteHolders() {
		// dimensions of rows and columns
		int[] rowHeights	  = new int[rows];
		int[] columnWidths     = new int[columns];
		
		// set the combined table size
		for (int r=0; r<rows; r++) {
			for (int c=0; c<columns; c++) {
				// A null cell here throws on getHeight.
				SpriteHolder object = table.get(r).get(c);
				// Each row is as tall as its tallest object, and each column as wide as its
				// widest.
				rowHeights[r]    = Math.max(object.getHeight(), rowHeights[r]);
				columnWidths[c] = Math.max(object.getWidth(),  columnWidths[c]);
			}
		}
		
		// size of table
		int totalWidth  = 	  F.sum(columnWidths);
		int totalHeight = 	  F.sum(rowHeights);
			
		// add padding to total size
		totalWidth  += 	   (columns+1) * padding;
		totalHeight += 	   (rows+1)    * padding;
		
		// get screen dimensions
		int screenWidth     = MetaData.getScreenWidthPixels(Game.instance);
		int screenHeight    = MetaData.getScreenHeightPixels(Game.instance);
		int maxTableWidth  = screenWidth - margin*2;
		int maxTableHeight = screenHeight - margin*2;
		
 		// add pixels by which to stretch the total width and height
 		int horizontalStretch = type != Type.STRETCH_HORIZONTAL && type != Type.STRETCH ? 0 : maxTableWidth  - totalWidth;
 		int verticalStretch   = type != Type.STRETCH_VERTICAL   && type != Type.STRETCH ? 0 : maxTableHeight - totalHeight;
		
 		// calculate location of first cell
		int x = margin;
		int y = margin;
		
		// vertical align
		if (valign == VAlign.BOTTOM)  { 
			y = screenHeight - margin - totalHeight; 
		} else if (valign == VAlign.MIDDLE) { 
			// MIDDLE centres on the whole screen and ignores margin: a screen height of 800 and a
			// table of 200 give y 300.
			y = (screenHeight - totalHeight)/2; 
		}
		
		for (int r=0; r<rows; r++) {
			if      (align == Align.RIGHT)  { x = screenWidth - margin - totalWidth; } 
			else if (align == Align.CENTER) { x = (screenWidth - totalWidth)/2;      }
			else                            { x = margin;                            }
			
			// cell height
			int cellHeight = rowHeights[r];
			
			for (int c=0; c<columns; c++) {
				SpriteHolder object = table.get(r).get(c);
				
				// set the new cell width and height
				int cellWidth = columnWidths[c];
				// Only a positive stretch is applied; a table larger than the available space is
				// not shrunk.
				if (horizontalStretch > 0) {
					// Extra width is shared in proportion to the column: width 100 of total 400,
					// with 200 to spare, gains 50. totalWidth includes padding, so the shares add
					// up to less than the stretch.
					cellWidth  += (horizontalStretch * cellWidth  / totalWidth);
				}
				if (verticalStretch > 0) {
					cellHeight = rowHeights[r] + (verticalStretch * rowHeights[r] / totalHeight);
				}

				// continue with cell location
				int ox = x + padding;
				int oy = y + padding;
				
				// LEFT and RIGHT inset the object by padding. CENTER splits the spare width
				// evenly, and integer division drops an odd pixel.
				if        (cellAlign == Align.LEFT)   { ox += padding;                   } 
				else if   (cellAlign == Align.CENTER) { ox += (cellWidth-object.getWidth())/2;  } 
				else if   (cellAlign == Align.RIGHT)  { ox += cellWidth-object.getWidth()-padding; }
				
				if        (cellVAlign == VAlign.TOP)    { oy += padding;                     } 
				else if   (cellVAlign == VAlign.MIDDLE) { oy += (cellHeight-object.getHeight())/2;} 
				else if   (cellVAlign == VAlign.BOTTOM) { oy += cellHeight-object.getHeight()-padding;   }
					
				// set location of object based on alignment to cell
				object.setLocation(ox, oy);
				
				// next cell to the right
				x += cellWidth + padding;
			}
			
			// next cell to bottom
			y += cellHeight + padding;
		}
		
	}
}
