/*
 * Draws a PmtiDotPageIndicator built from attributes for three pages into a 400x100 bitmap using
 * native graphics, then checks pixel colours. The current dot must be filled with the fill colour,
 * and every dot must be outlined with the stroke colour.
 */
package pmti.ldonios.lib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.zenbetia.ldonios.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class PmtiDotPageIndicatorTest {

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void outlinesADotAPageAndFillsTheCurrentOne() {
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.dotsStrokeColor, "#ff0000ff")
				.addAttribute(R.attr.dotsFillColor, "#ff00ff00")
				.addAttribute(R.attr.pageCount, "3")
				.addAttribute(R.attr.strokeWidth, "4")
				.build();
		PmtiDotPageIndicator indicator = new PmtiDotPageIndicator(RuntimeEnvironment.getApplication(), attrs);
		indicator.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		indicator.layout(0, 0, 400, 100);
		Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
		indicator.draw(new Canvas(bitmap));

		// 400x100 gives radius 15 and dots 55px apart, centred at x 144.5, 199.5 and 254.5
		assertEquals(Color.GREEN, bitmap.getPixel(144, 50));
		// Pixel 199 is at the centre of the second dot, which is only outlined, so its inside is
		// not the fill colour.
		assertNotEquals(Color.GREEN, bitmap.getPixel(199, 50));
		// Pixel 214 is 14.5 px right of the second centre, on the outline at radius 15 with stroke
		// width 4, so it has the stroke colour. Pixel 269 checks the third dot the same way from
		// its centre at 254.5.
		assertEquals(Color.BLUE, bitmap.getPixel(214, 50));
		assertEquals(Color.BLUE, bitmap.getPixel(269, 50));
	}
}
