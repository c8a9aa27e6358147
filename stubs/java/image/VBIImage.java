/* Stand-in for the maker's utility library: an image made from encoded bytes. */
package image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

public class VBIImage {
	private final Image io_imagem;

	private VBIImage(Image ao_imagem) { io_imagem = ao_imagem; }

	/* The bytes decoded (PNG, JPEG, ...) and scaled to w x h; null when they are no image */
	public static VBIImage ImageCreate(byte[] ao_bytes, int an_largura, int an_altura) {
		try {
			BufferedImage lo_original = ImageIO.read(new ByteArrayInputStream(ao_bytes));
			if (lo_original == null)
				return null;
			BufferedImage lo_imagem = new BufferedImage(an_largura, an_altura, BufferedImage.TYPE_INT_RGB);
			Graphics2D lo_grafico = lo_imagem.createGraphics();
			lo_grafico.drawImage(lo_original, 0, 0, an_largura, an_altura, Color.WHITE, null);
			lo_grafico.dispose();
			return new VBIImage(lo_imagem);
		} catch (Exception e) {
			return null;
		}
	}

	public Image ImageGet() { return io_imagem; }
}
