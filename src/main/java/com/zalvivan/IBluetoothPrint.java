/*
 * Declares printing calls for raw byte arrays, text, images from a file path or resource id,
 * string drawings and bitmaps, each with an overload that takes a Describe. The int constants
 * supply values for Describe's type, gravity and text size. Describe only stores these options
 * plus a list of extra byte-array settings, and how they are applied is left to the implementing
 * class.
 */
package com.zalvivan;

import android.content.res.Resources;
import android.graphics.Bitmap;

import java.util.ArrayList;

public interface IBluetoothPrint
{
	/**
	 * The varargs part may be empty, so passing a single array alone is a valid call.
	 */
	public void print(byte[] btypes , byte[]... btypes2);
	public void print(boolean isEnd , byte[] btypes , byte[]... btypes2);
	
	public void printText(String text);
	public void printText(String text,Describe describe);
	public void printText(String text,Describe describe,boolean isWithLF);
	
	public void printOne(String text);
	public void printOne(String text,Describe describe);
	
	public void printTwo(String text);
	public void printTwo(String text,Describe describe);
	
	public void printImage(String path);
	public void printImage(String path,Describe describe);
	
	public void printImage(Resources res,int id);
	public void printImage(Resources res,int id,Describe describe);
	
	public void printDraw(String bytes);
	public void printDraw(String bytes,Describe describe);
	
	public void printBitmap(Bitmap bmp);
	public void printBitmap(Bitmap bmp,Describe describe);
	
    /**
     * Values for Describe.type, whose default is TYPE_TEXT.
     */
    static final int TYPE_TEXT = 0x00;
    static final int TYPE_IMG = 0x01;
    static final int TYPE_ONE = 0x02;
    static final int TYPE_TWO = 0x03;
    static final int TYPE_DRAW = 0x4;
    static final int TYPE_EXCEL = 0x5;
    
    /**
     * These are ints but Describe.gravity is a byte, so a cast is needed, e.g. setGravity((byte)
     * GRAVITY_CENTER) stores 1.
     */
    static final int GRAVITY_LEFT = 0x00;
    static final int GRAVITY_CENTER = 0x01;
    static final int GRAVITY_RIGHT = 0x02;
    
    static final int TEXT_SIZE_S = 0x00;
    static final int TEXT_SIZE_N = 0x01;
    static final int TEXT_SIZE_B = 0x02;
    
    /**
     * Mutable option holder; the setters for widthP, heightP, gravity, width, height and setting
     * return this for chaining, while setType, setDefault, setTextSize and setBlod return void.
     */
    static final class Describe
    {
    	private int type = TYPE_TEXT;
    	
    	private boolean isDefault = false;
    	private int textSize = TEXT_SIZE_N;
    	private boolean isBlod = false;
    	private float widthP;
    	private float heightP;
    	/**
    	 * Defaults to 0, the same value as GRAVITY_LEFT.
    	 */
    	private byte gravity;
    	private int width;
    	private int height;
    	/**
    	 * Starts empty and keeps arrays in insertion order.
    	 */
    	private ArrayList<byte[]>setting = new ArrayList<byte[]>();
    	
    	public int getType()
    	{
    		return type;
    	}
    	
    	public void setType(int type)
    	{
    		this.type = type;
    	}
    	
    	public boolean isDefault()
    	{
    		return isDefault;
    	}
    	
    	public void setDefault(boolean isDefault)
    	{
    		this.isDefault = isDefault;
    	}
    	
    	public int getTextSize()
    	{
    		return textSize;
    	}
    	
    	public void setTextSize(int textSize)
    	{
    		this.textSize = textSize;
    	}
    	
    	public boolean isBlod()
    	{
    		return isBlod;
    	}
    	
    	public void setBlod(boolean isBlod)
    	{
    		this.isBlod = isBlod;
    	}
    	
    	public float getWidthP()
    	{
    		return widthP;
    	}
    	
    	public Describe setWidthP(float widthP)
    	{
    		this.widthP = widthP;
    		return this;
    	}
    	
    	
    	public float getHeightP()
    	{
    		return heightP;
    	}
    	
    	public Describe setHeightP(float heightP)
    	{
    		this.heightP = heightP;
    		return this;
    	}
    	
    	public byte getGravity()
    	{
    		return gravity;
    	}
    	
    	public Describe setGravity(byte gravity)
    	{
    		this.gravity = gravity;
    		return this;
    	}
    	
    	public int getWidth()
		{
			return width;
		}

		public Describe setWidth(int width)
		{
			this.width = width;
			return this;
		}

		public int getHeight()
		{
			return height;
		}

		public Describe setHeight(int height)
		{
			this.height = height;
			return this;
		}

		/**
		 * Returns the field itself, so edits the caller makes to the list change this Describe.
		 */
		public ArrayList<byte[]> getSetting()
		{
			return setting;
		}
    	
    	/**
    	 * Duplicates and null arrays are appended as given; after setSetting(null) this throws
    	 * NullPointerException.
    	 */
    	public Describe addSetting(byte[] setting)
    	{
    		this.setting.add(setting);
    		return this;
    	}
    	
    	/**
    	 * Keeps the caller's list reference, so later changes to that list show up here.
    	 */
    	public Describe setSetting(ArrayList<byte[]> setting)
    	{
    		this.setting = setting;
    		return this;
    	}
    	
    }
}
