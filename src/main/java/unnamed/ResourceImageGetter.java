/*
 * Resolves the source of an HTML image tag as a drawable resource ID, loading it through the
 * adapter's context and sizing it to its intrinsic bounds.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class ResourceImageGetter implements Html.ImageGetter{
	final MyGroupListAdapter adapter;
	ResourceImageGetter(MyGroupListAdapter groupListAdapter2) {
		adapter = groupListAdapter2;
	}
	@Override
	public Drawable getDrawable(String source) {
		// The source must be a decimal integer string; anything else makes parseInt throw
		// NumberFormatException.
		int imageResource = Integer.parseInt(source);
		Drawable drawable = adapter.context.getResources().getDrawable(imageResource);
		// The bounds give the drawable a size; a drawable with no bounds set draws nothing inside
		// the text.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}

}
