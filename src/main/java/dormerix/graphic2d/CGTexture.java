/*
 * Wraps an MIDP Image, decoded from a stream or resource name, and stores it in one of three
 * forms: an ARGB pixel array for collision tests, a set of scaled mip levels, or the plain image.
 * The mip-level count is static and set by Init, so it applies to every texture built afterwards.
 * GetWidth and GetHeight read m_Image, which only the plain path and SetImage assign.
 */
package dormerix.graphic2d;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class CGTexture
{
	//data
	public String m_szName;
	public Image m_Image = null;
	//for CollisionDetections
	public int[] m_ImageBuf = null;
	public int m_nSizeX;
	public int m_nSizeY;
	public Image[] m_MipMaps;
	
	//number of mip levels to gen for each texture
	public static int m_nNrOfMipMaps = 10;
	public static int m_NrOfMipMapsForObjects = 4;
	public static int m_NrOfMipMapsForBolids = 10;
	public static boolean m_bReadFromNet = true;
	
	public boolean m_bLockDelete = false;

	public static void Init(int nrMipMapsForObjects, int nrMipMapsForBolids)
	{
		m_NrOfMipMapsForObjects = nrMipMapsForObjects;
		m_NrOfMipMapsForBolids = nrMipMapsForBolids;
		m_nNrOfMipMaps = m_NrOfMipMapsForBolids;
	}
	
	public CGTexture()
	{
		m_szName = "";
		m_Image	= null;
		m_MipMaps = null;
		m_ImageBuf = null;
	}

	//create Texture from Stream
	public int Create(InputStream inputStream, String fileName, int isCollision, int useMipMaps, int[] pScaleWidths, int[] pScaleHeights)
	{
		// Returns 1 on success and 0 when decoding yields no image; the collision and mipmap
		// branches do not assign m_Image.
		Image img = null;
		//create image
		try
		{
			img = Image.createImage(inputStream);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		if(img==null)
			return 0;
		
		//save size
		m_nSizeX = img.getWidth();
		m_nSizeY = img.getHeight();

		//set image
		if(isCollision>0)
			CreateBufferFrom(img);
		else if(useMipMaps>0)
			CreateMipMaps(img, pScaleWidths, pScaleHeights);
		else
			m_Image = img;

		//return OK
		return 1;
	}

	//create Texture from file
	public int Create(String fileName, int isCollision, int useMipMaps, int[] pScaleWidths, int[] pScaleHeights)
	{
		Image img = null;
		//create image
		try
		{
			// Unlike the stream overload, a decoding exception logs the resource name and returns
			// 0 at once.
			img = Image.createImage(fileName);
		}catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("EXCEPTION: Image.createImage !!!" + fileName);
			return 0;
		}
		if(img==null)
		{
			System.out.println("EXCEPTION: Image.createImage !!!" + fileName);
			return 0;
		}

		//save size
		m_nSizeX = img.getWidth();
		m_nSizeY = img.getHeight();

		//set image
		if(isCollision>0)
			CreateBufferFrom(img);
		else if(useMipMaps>0)
			CreateMipMaps(img, pScaleWidths, pScaleHeights);
		else
			m_Image = img;

		//return OK
		return 1;
	}

	//generate mipmap for this texture

	public void CreateMipMaps(Image src, int[] pScaleWidths, int[] pScaleHeights)
	{
		// Only the first call builds levels, and later calls return. Both size arrays need at
		// least m_nNrOfMipMaps entries, and non-positive sizes are written back as 1 into the
		// caller's arrays.
		if(m_MipMaps!=null)
		return;

		m_MipMaps = new Image[m_nNrOfMipMaps];
		for(int i = 0; i < m_nNrOfMipMaps; i++)
		{
			if (pScaleWidths[i] <=0) pScaleWidths[i] = 1;
			if (pScaleHeights[i] <=0) pScaleHeights[i] = 1;
			m_MipMaps[i] = Graphic2D.ScaleImage(src, pScaleWidths[i], pScaleHeights[i]);
		}
	}
	
	//create buffer for p_Image

	public void CreateBufferFrom(Image src)
	{
		if(m_ImageBuf!=null)
			return;

		// One ARGB int per pixel, row-major with scan length m_nSizeX, so the size must be
		// recorded first; e.g. 16x8 gives 128 ints, with pixel (3,2) at index 35.
		m_ImageBuf = new int[m_nSizeX*m_nSizeY];
		src.getRGB(m_ImageBuf, 0, m_nSizeX, 0, 0, m_nSizeX, m_nSizeY);
	}

	public int GetWidth()
	{
		return m_Image.getWidth();
	}
	
	public int GetHeight()
	{
		return m_Image.getHeight();
	}
	
	//set the actual image in element

	public void SetImage(Image imp)
	{
		m_Image = imp;
		m_nSizeX = imp.getWidth();
		m_nSizeY = imp.getHeight();
	}

	//set name

	public void SetName(String szName)
	{
		m_szName = szName;
	}
	
	//clear - release mem

	public void Clear()
	{
		m_Image	= null;
		if(m_MipMaps != null)
		{
			for(int i = 0; i < m_MipMaps.length; i++)
				m_MipMaps[i] = null;
		}
		m_MipMaps = null;
	}
}
