/*
 * Host-activity callbacks for dialogs: read the wine's images, save the wine, exit.
 */
package com.seltenix.wineNotesFREE.edit;

import com.seltenix.wineNotesFREE.objects.WineImage;

import java.util.List;

public interface WineActivityInterface {
	List<WineImage> getWineImages();
	void saveWine();
	void exitActivity();
}
