/*
 * Badge data read from JSON, plus a drawable that is filled in after parsing. postDeserialise
 * calls loadImage, which creates the observable badgeImage field and hands the URL to Picasso. A
 * badge whose progress is exactly one loads at its own size through a plain target. Any other
 * progress loads resized to a square of the given dimension and partly greyed by the progress
 * value. The transient fields stay out of Java serialisation.
 */
package selleTia.requestObjects;

import android.databinding.ObservableField;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evlara.android.R;
import com.google.gson.annotations.SerializedName;
import com.squareup.picasso.Picasso;

import annotations.Ignored;

import java.io.Serializable;
import java.math.BigDecimal;

import utilities.BitmapProgressUtils;
import utilities.Logger;

public class BadgeObject implements Serializable
{
	public int					badgeId;
	public BigDecimal			progress;
	public int					weight;
	
	public boolean				active;
	public boolean				preferred;
	
	@SerializedName("image")
	public String				imageURL;
	@SerializedName("name")
	public String				badgeName;
	
	public String				description;
	public String				shortDescription;
	
	@Ignored
	public transient ObservableField<Drawable>	badgeImage;
	
	@Ignored
	private transient BitmapProgressUtils.ImageTargetBase	bindableFieldTarget;											// Keep a reference to the target during loading
																															
	private transient BitmapProgressUtils.PartGreyedTarget	bindableFieldTargetPartGreyed;									// Keep a reference to the target during loading
																															
	public void loadImage(Context context)
	{
		// Uses the large icon dimension resource as the square size for the greyed path.
		loadImage(context, R.dimen.icon_size_large);
	}
	
	public void loadImage(Context context, int dimenResource)
	{
		// With no image URL nothing is loaded and badgeImage keeps its previous value, which may
		// be null.
		if (imageURL != null)
		{
			Logger.log("BadgeImage", imageURL);
			// A new field is made on each call, so a binding held on an earlier field will not
			// receive this image.
			badgeImage = new ObservableField<Drawable>();
			
			// Null progress is treated as zero, which sends the badge down the greyed path.
			if (progress == null)
				progress = BigDecimal.ZERO;
			
			// compareTo ignores scale, so 1.00 counts as complete here, where equals would not.
			if (progress.compareTo(BigDecimal.ONE) == 0)
			{
				bindableFieldTarget = new BitmapProgressUtils.ImageTargetBase(badgeImage, context.getResources());
				Picasso.with(context).load(imageURL).into(bindableFieldTarget);
			}
			else
			{
				bindableFieldTargetPartGreyed = new BitmapProgressUtils.PartGreyedTarget(badgeImage, context.getResources(), progress);
				Picasso.with(context).load(imageURL).resizeDimen(dimenResource, dimenResource).centerCrop().into(bindableFieldTargetPartGreyed);
			}
		}
	}
	
	/**
	 * responseString is not used; the image always loads at the large icon size.
	 */
	public void postDeserialise(Context context, String responseString)
	{
		loadImage(context);
	}
	
	/**
	 * progress is a fraction of one; 0.456 times 100 is 45.600, which intValue truncates to 45.
	 */
	public int progressPercent()
	{
		return progress == null ? 0 : progress.multiply(new BigDecimal(100)).intValue();
	}
}
