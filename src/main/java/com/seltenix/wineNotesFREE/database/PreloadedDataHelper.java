/*
 * Seeds the lookup tables of a SQLite database with preset values. Varietals, wineries, countries,
 * regions and subregions come from text files read through FileUtil, while the glossary of tasting
 * terms is written inline as fixed INSERT statements. Each populate method takes a database handle
 * from its caller, logs how many file entries it read where it reads a file, and issues one INSERT
 * per entry inside a transaction that is marked successful and then ended, so each batch commits
 * as a unit. The methods share no state with one another. populateDatabase runs three such batches
 * in a fixed order (countries, regions, subregions), and the other methods run one batch each.
 */
package com.seltenix.wineNotesFREE.database;

import android.database.sqlite.SQLiteDatabase;

import com.seltenix.wineNotesFREE.utils.FileUtil;
import com.seltenix.wineNotesFREE.utils.LogUtil;

import java.util.List;

/**
 * Holds only static methods and no fields, so nothing is kept between calls; callers in the same
 * package pass the database in each time, and no method here opens or closes it.
 */
class PreloadedDataHelper {

	/**
	 * Fills the Varietal table with one row per entry of the varietal preload file. The caller
	 * must pass a database that accepts writes, because every step here is an INSERT.
	 */
	static void populateVarietalTable(SQLiteDatabase db) {
		// The list size drives both the logged count and the number of INSERT statements; for
		// example, a list of 3 names yields 3 statements and so 3 new Varietal rows.
		List<String> contents = FileUtil.parseFileIntoStrings(FileUtil.getFileFromPreloadFolder("varietals.txt"));
		// Logged before any insert runs, so the figure is the number of statements about to
		// execute rather than a count of rows confirmed in the table afterwards.
		LogUtil.logR("Preloaded Varietal count " + contents.size());
		// Grouping every insert in one transaction lets SQLite commit the batch once instead of
		// once per statement, which matters when the list holds many names.
		db.beginTransaction();	
		// An empty list gives the loop no iterations, so an empty transaction is committed and the
		// table is left as it was.
		for(String item : contents) {
			// Each name is placed verbatim between single quotes in the SQL text, so the stored
			// value is exactly the string the parser returned, including any spaces it kept. A
			// name listed twice produces two INSERTs with the same value.
			db.execSQL(" INSERT INTO Varietal ( varietal) VALUES('"+ item +"');");			
		}
		// Marking the transaction successful before it ends is what makes endTransaction commit.
		// Without this call the Android API rolls the whole batch back.
		db.setTransactionSuccessful();
		// Closes the transaction opened above; because it was marked successful, all varietal rows
		// inserted in the loop become permanent together here.
		db.endTransaction();
	}

	/**
	 * Fills the Winery table from the winery preload file, following the same read, log and
	 * batched-insert sequence as the varietal loader but writing to the winery column.
	 */
	static void populateWineryTable(SQLiteDatabase db) {
		// The file name passed to getFileFromPreloadFolder is the only input. The resulting list
		// fixes how many Winery rows are written, one per element, in list order.
		List<String> contents =  FileUtil.parseFileIntoStrings(FileUtil.getFileFromPreloadFolder("wineries.txt"));
		// Records how many winery entries were read, which is also the number of INSERT statements
		// that follow.
		LogUtil.logR("Preloaded winery count " + contents.size());
		// A single transaction wraps the whole winery batch, so the rows are committed at once
		// when it ends rather than one by one.
		db.beginTransaction();
		// Runs once per parsed entry; with an empty list nothing is inserted, yet the transaction
		// still opens and commits.
		for(String item : contents) {
			// The entry text goes straight into the quoted VALUES literal, so the winery column
			// receives the parsed line unchanged, and repeated lines become repeated rows.
			db.execSQL(" INSERT INTO Winery ( winery) VALUES('"+ item +"');");
		}
		// Required before endTransaction for the winery rows to be committed instead of discarded.
		db.setTransactionSuccessful();
		// Ends the winery transaction and commits the batch, since it was marked successful just
		// before.
		db.endTransaction();
	}

	/**
	 * Loads the three location tables one after another, each from its own preload file and in its
	 * own transaction, in the order Country, Region, Subregion. Because each batch is ended before
	 * the next begins, the country rows are already committed when region inserts start, and
	 * region rows are committed before subregion inserts start.
	 */
	static void populateDatabase(SQLiteDatabase db) {

		// Reads the country preload file; the list length sets how many Country rows this first
		// batch writes.
		List<String> countryList = FileUtil.parseFileIntoStrings(FileUtil.getFileFromPreloadFolder("countries.txt"));
		// Logs the country count; together with the two later log calls it reports all three batch
		// sizes.
		LogUtil.logR("Preloaded Country count " + countryList.size());
		// First of three separate transactions. Keeping the batches apart means each table's rows
		// are committed on their own, not as one combined unit.
		db.beginTransaction();
		// One iteration per country string, inserted in the order the list holds them.
		for(String item : countryList) {
			// Writes only the country column. Each value is quoted verbatim into the statement
			// text, so the stored text matches the parsed line exactly.
			db.execSQL(" INSERT INTO Country ( country) VALUES('" + item + "');");
		}
		// Marks the country batch successful so that ending it commits rather than rolls back.
		db.setTransactionSuccessful();
		// Commits the countries before the region file is even read.
		db.endTransaction();

		// Reads the region preload file only after the country batch has ended, so a region list
		// is never loaded while a country transaction is open.
		List<String> regionList = FileUtil.parseFileIntoStrings(FileUtil.getFileFromPreloadFolder("regions.txt"));
		// Reports the region count, which equals the number of Region INSERTs that follow.
		LogUtil.logR("Preloaded Region count " + regionList.size());
		// Second transaction, covering only the Region inserts.
		db.beginTransaction();
		// Iterates the region strings in list order; an empty list commits an empty transaction.
		for(String item : regionList) {
			// Sets only the region column. The row carries no country value, so nothing in this
			// statement links a region to any country inserted above.
			db.execSQL(" INSERT INTO Region ( region) VALUES('" + item + "');");
		}
		// Marks the region batch successful so its rows are kept when the transaction ends.
		db.setTransactionSuccessful();
		// Commits all region rows together before subregions are handled.
		db.endTransaction();

		// Last of the three file reads; its list size decides how many Subregion rows are written.
		List<String> subRegionList = FileUtil.parseFileIntoStrings(FileUtil.getFileFromPreloadFolder("subregions.txt"));
		// Logs the subregion count for the final batch.
		LogUtil.logR("Preloaded SubRegion count " + subRegionList.size());
		// Third and final transaction of this method, enclosing only the Subregion inserts.
		db.beginTransaction();
		// One INSERT per subregion string, in the order they appear in the list.
		for(String item : subRegionList) {
			// The table here is Subregion and the column is sub_region. Each value is quoted
			// verbatim, with no reference to a region row.
			db.execSQL(" INSERT INTO Subregion ( sub_region) VALUES('" + item + "');");
		}
		// Marks the subregion batch successful so ending it keeps the rows.
		db.setTransactionSuccessful();
		// Commits the subregions; once this returns, all three location tables hold their preload
		// entries.
		db.endTransaction();

	}


	/**
	 * Writes the built-in glossary as 147 fixed INSERT statements, each supplying a word and its
	 * definition, all inside one transaction. Unlike the other methods it reads no file and logs
	 * nothing, so adding, removing or rewording an entry means editing the SQL string literals
	 * here directly.
	 */
	static void populateDictionary(SQLiteDatabase db) {
		db.beginTransaction();
        // Two single quotes inside a SQL string literal store one apostrophe, so Note''s is saved
        // as Note's. Each Java \n escape puts a real newline into the stored text, splitting it
        // into paragraphs, and the \t escape stores a tab. The category ranges add up to the
        // stated maximum: base 50 plus nose 15, colour 5, taste 20 and finish 10 gives 100.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Scoring Information', 'Wine Note''s scoring system is similar to the Robert Parker rating system. This scoring system scores each wine with a base score of 50 out of 100 and each category is defaulted to 0.\n\nThe nose category ranges from 1-15 points merited on the wine''s bouquet and aroma. The nosetakes into account the intensity,complexity and cleanliness of the smell.\n\nThe color category rangers from 1-5 points and is scored on the\twine''s color and appearance.\n\nThe taste or flavor merits up to 20 points also starting at 1, the intensity of flavor, balance, cleanliness, and depth and length on the palate are all important considerations when giving out points.\n\nFinally, the finish category ranges from 1-10 points and sums up the overall quality level and impression.');");
        // From here on each statement adds one term. Rows are inserted in exactly this statement
        // order, one row per call.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Acetic', 'Wines of all qualities contain quantities of acetic acidity that have a vinegary smell. If there is an excessive amount of acetic acidity, the wine will have a vinegary smell and be flawed.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Acidic', 'Features a sour or tart taste. All wines contain some acids, predominantly tartaric. Raw, young wines are generally more acidic than older ones. Improperly balanced wines may taste sour because of an abnormally high acid content.');");
        // The \t escapes between words store literal tab characters inside the definition rather
        // than spaces.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Aeration', 'Allowing a wine to come in contact with the air. It affects younger wines by opening them up. Younger tannic wines can often be softened with exposure to oxygen. Older, more mature wines\tcan\tquickly lose their bouquet and aroma when exposed to air if exposed too long or incorrectly.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Aftertaste', 'The taste left on the palate after wine has been swallowed.. Synonym for length or finish. The longer the aftertaste lingers in the mouth the finer the quality of the wine.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Aging Barrel', 'A barrel, often made of oak, used to age wine or distilled spirits.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Alcoholic', 'A wine that is out of balance because of too much alcohol.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Angular', 'Angular wines are wines that lack roundness, generosity, and depth. Wine from poor vintages or wines that are too acidic are described as being angular.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Appellation', 'A delineated wine producing region, particular to France. Numerous criteria have to be met to qualify.');");
        // Non-ASCII characters such as the accented e in the term pass through unchanged as part
        // of the Java string; the SQL text needs no escaping for them.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Apéritif', 'An alcoholic beverage consumed before a meal to stimulate the appetite, such as sparkling and fortified wines.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Aroma', 'The smell of a young wine before it has had sufficient time to develop nuances of smell that are then called its bouquet.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Astringent', 'An overly tannic white wine.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Austere', 'Describes a wine when it is rather tough and ungiving, usually because the wine is too young.');");
        // The Java escape \" yields a plain double quote in the SQL text. Inside a single-quoted
        // SQL literal a double quote is an ordinary character, so it is stored as written.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Autolytic', 'Aroma of \"yeasty\" or acacia-like floweriness commonly associated with wines that have been aged sur lie (without racking - a process for filtering the wine).');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Baked', 'A wine with a high alcohol content that gives the perception of stewed or baked fruit flavors. May indicate a wine from grapes that were exposed to the heat of the sun after harvesting.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Balance', 'One of the most desired traits in a wine is good balance, where the concentration of fruit, level of tannins, and acidity are in total harmony.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Barnyard', 'This means the wine carries aromas that you might encounter on a farm such as wet animal fur, moldy hay and wet leather.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Berrylike', 'Most red wines have an intense berry fruit character that can suggest blackberries, raspberries, black cherries, mulberries, or even strawberries and cranberries.');");
        // They''re and the em dash show the two kinds of character here: the ASCII apostrophe must
        // be doubled to stay inside the literal, while the dash needs no escaping.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Big', 'A wine with massive flavor. It that takes up all sections of your mouth and tongue. Made from grapes that are totally ripe, they''re wines with big, rich flavors, a generous amount of fruit and relatively high alcohol levels—15% and more. They''re ready to drink upon release, although many will benefit from cellaring. A big wine is not necessarily a fruit-forward wine, it can also mean that it has big tannins.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Bitter', 'An unpleasant perception of tannins.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Blanc de Blancs', 'A white wine made exclusively from white grapes.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Blanc de Noirs', 'A white wine made from red grapes.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Body', 'The sense of alcohol in the wine and the sense of feeling in the mouth.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Bouquet', 'As a wine''s aroma becomes more developed from bottle aging, the aroma is transformed into a bouquet that is hopefully more than just the smell of the grape.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Bright', 'Bright wines are higher in acidity and tend to make your mouth water');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Brilliant', 'Brilliant relates to the color of the wine. A brilliant wine is one that is clear, with no haze or cloudiness to the color.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Brut', 'A French term for a very dry champagne or sparkling wine. Drier than extra dry.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Bung', 'A stopper (cork) used to seal a bottle or barrel.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Buttery', 'A wine with buttery characteristics has been aged in oak and generally is rich and flat (less Acidity). A buttery wine often has a cream-like texture that hits the middle of your tongue almost like oil (or butter) and has a smooth finish.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Cassis', 'The least fruit-like of all dark fruits. Cassis describes to the seedy and gritty character of black currants.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Champagne', 'A geographical region of France. A wine can only be referred to as Champagne if it from that region. Champagne is a sparkling wine.');");
        // The typographic apostrophe in it’s is a different character from the ASCII single quote,
        // so it does not end the SQL literal and is not doubled.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Charcoal', 'A wine that is described as tasting like charcoal tastes gritty, it’s usually dry (with higher tannins) and has a rustic flavor.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Chewy', 'If a wine has a rather dense, viscous texture from a high glycerin content, it is often referred to as being chewy.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Chewy Tannins', 'When you take a sip of wine with chewy tannins, it dries out the interior of your mouth so that you \"chew\" or clean the tannins out of the insides of your mouth.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Chocolaty', 'The flavors and mouthfeel associated with chocolate, typically among rich red wines such as Cabernet Sauvignon and Pinot noir.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Cigar Box', 'Cigar box flavors are hinting toward sweetness and cedar-wood with an abundance of smoke. This is a super positive and desirable characteristic that wine writers love to use when they find a wine they wish they could just slowly sip on a leather chair.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Closed', 'A wine that is not very aromatic.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Cloying', 'A wine with a sticky or sickly sweet character that is not balanced with acidity.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Coarse', 'A wine with a rough texture or mouthfeel. Usually applies the perception of tannins.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Complex', 'A complex wine simply means that when you taste it, the flavor changes from the moment you taste it to the moment you swallow.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Concentrated', 'Intense flavors.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Corked', 'A corked wine is a flawed wine that has taken on the smell of cork as a result of an unclean or faulty cork.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Creamy', 'Creamy is a popular description for white wines and sparkling wines fermented or aged in oak. In Champagne, creamy is a favoured characteristic that is associated with the famous bottles of bubbly…such as Krug. A creamy wine could be in part because of something called Malo-Lactic conversion. Look for creamy in Chardonnay if you like buttery. Look for creamy in Cabernet Sauvignon if you like smooth.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Crisp', 'A pleasing sense of acidity in the wine.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Decanter', 'A vessel used for decanting, especially a decorative bottle used for serving wine.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Decanting', 'Simply put, it means transferring the contents of a wine bottle into a decanter before serving. On older wines it has the effect of separating the wine from its sediment. Secondly, it allows the wine to mix with oxygen and bring out its true features.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Delicate', 'Delicate wines are light, subtle, understated wines that are prized for their shyness rather than for an extroverted, robust character. White wines are usually more delicate than red wines.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Dense', 'Dense is favoured for use in bold red wines such as Cabernet Sauvignon, Côtes du Rhône and Brunello di Montalcino but usually isn’t a positive characteristic in other wines because it implies that wine is handicapped.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Depth', 'A wine with several layers of flavor. An aspect of complexity.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Dirty', 'A wine with off flavors and aromas that most likely resulted from poor hygiene during the fermentation or bottling process.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Dry', 'Term used to describe wines with zero or very low levels of residual sugar. The opposite of sweet, except in sparkling wines, where dry means sweet.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Earthy', 'This can mean a wine with aromas and flavor reminiscent of earth, such as forest floor or mushrooms. It can also refer to the drying impression felt on the palate caused by high levels of geosmin that occur naturally in grapes.');");
        // Four single quotes around green store the word wrapped in one pair of apostrophes, as in
        // 'green', in the definition.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Elegant', 'Wine that possess finesse with subtle flavours that are in balance. Off-vintages are often referred to as elegant vintages as they have higher acid and tend to have more ''green'' characteristics. Elegant wines may taste poorly when they first release but they also tend to age better.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Expressive', 'A wine with clearly projected aromas and flavors.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Extracted', 'A wine with concentrated flavors, often from extended skin contact, trading a rougher youth for enhanced ageability.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Fallen over', 'A wine that, at a relatively young age, has already gone past its peak (or optimal) drinking period and is rapidly declining in quality.');");
        // Combines both escape styles: \" for quoted words and '' for the apostrophe in it's, so
        // the stored text shows "flabby" and it's.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Fat', 'A wine that is full in body and has a sense of viscosity. A wine with too much fat that is not balanced by acidity is said to be \"flabby\" or \"blowzy.\" Synonyms include Wide, Big, Massive and Opulent. Fat is the least desirable of all of them because it''s flabby. A fat wine comes in and takes up all the room in your mouth and hangs in awkward places.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Finesse', 'A wine of high quality that is well balanced.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Finish', 'The sense and perception of the wine after swallowing.');");
        // The space right after the opening quote is part of the literal, so this definition is
        // stored with a leading space; the same holds for the other entries that begin with one.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Firm', ' A stronger sense of tannins.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Flabby', 'Flabby means the wine has no acidity. Generally an insult to the wine. See Fat.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Flamboyant', 'A flamboyant wine is trying to get your attention with an abundance of fruit.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Flat', 'In relation to sparkling wines, flat refers to a wine that has lost its effervescence. In all other wines the term is used interchangeably with flabby to denote a wine that is lacking acidity, particularly on the finish.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Fleshy', 'Imagine the iron-laden sensation of having a piece of raw steak in your mouth.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Food Friendly', 'This wine falls on its face unless you have it with food. It''s lacking something that eating something will fulfill. Keep in mind, wines that stand on their own are better drunk with out food.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Foxy', 'The musty odor and flavor of wines made from Vitis labrusca grapes native to North America, usually something undesirable.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Fresh', 'A positive perception of acidity.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Fruit', 'The perception of the grape characteristics and sense of body that is unique to the varietal.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Full', 'Wine with heavy weight or body, due to its alcohol content. It can also refer to a wine that is full in flavor and extract.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Grassy', 'An herbaceous or vegetal element of a wine—ranging from freshly mown lawn grass to lemon grass flavors.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Green', 'Green wines are wines made from under ripe grapes; they lack richness and generosity as well as having a vegetal character.');");
        // The slash in the term is stored as an ordinary character; the word column receives the
        // full text, including the slash.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Grip/Grippy Tannins', 'With each subsequent sip, your mouth dries up. Wine with grip is hard to drink, better to sip.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Hard', 'Overly tannic wine.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Heavy', 'A wine that is very alcoholic with too much sense of body.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Herbaceous', 'The herbal, vegetal aromas and flavors that maybe derived from varietal characteristics or decisions made in the winemaking process-such as harvesting under-ripened grapes or using aggressive extraction techniques for a red wine fermented in stainless steel.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Herbal', 'A wine with a flavour or aroma reminiscent of herbs.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Hollow', 'A wine lacking the sense of fruit.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Honeyed', 'A common personality trait of specific white wines, a honeyed\twine is one that has the smell and taste of bee s honey.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Hot', 'Overly alcoholic wine.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Icewine', 'Wine made from frozen grapes.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Jammy', 'Indicates a wine with a cooked berry sweetness that is syrupy and often is used to describe American wines like Zinfandel, Grenache, Cabernet franc and Australian Shiraz.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Juicy', 'Juicy like the wine was grape juice just a moment ago. Rich in fruit but maybe lacking in tannins.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Leafy', 'A leafy character in a wine is similar to a herbaceous character only in that it refers to the smell of leaves rather than herbs.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Lean', 'The sense of acidity in the wine that lacks a perception of fruit.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Leathery', 'A red wine high in tannins, with a thick and soft taste.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Legs', 'The tracks of liquid that cling to the sides of a glass after the contents have been swirled. Often said to be related to the alcohol or glycerol content of a wine. Also called tears.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Lees', 'Lees are an actual winemaking term describing the dead bits of yeast particles that generally sink to the bottom of a wine. Lees are stirred up once a day to make a wine have a thicker, more oily, creamy texture.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Light', 'Describes a wine that is thin and has little body.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Long', 'A very desirable trait in any fine wine is that it be\tlong in the\tmouth. Long relates to a wine''s finish, meaning that after you swallow the wine, you sense its presence for a long time.');");
        // Text up to the closing quote is stored as-is, so the space before it remains at the end
        // of this definition.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Magnum', 'A bottle holding 1.5 litres, the equivalent of two regular wine bottles. ');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Minerally', 'Refers to a group of non-fruit, non-herb, non-spice notes. Mineral notes can describe aroma or taste or both. Imagine that smell of fresh wet concrete; now imagine that flavour in your mouth. ');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Monocepage', 'This term describes a wine made entirely of one specific varietal.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Musty', 'A wine with a dank, old-attic smell arising from processing moldy grapes or using dirty storage containers.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Nose', 'The general smell and aroma of a wine as sensed through one''s nose.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Oaked/Oaky', 'The ultimate non-grape influence to the flavours in wine. Many red wines are aged from 6 to 30 months in various sizes of oak barrels. At some wineries, a percentage of the oak barrels may be new, and these barrels impart a vanilla flavour and smell. In white wine it adds butter, vanilla and sometimes coconut. In red wine it adds flavours often referred to as baking spices, vanilla and sometimes dill. ');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Oenology', 'The science of wine and winemaking.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Opulent', 'This word is a baseline word to a style of wine that is rich, smooth and bold.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Oxidative', 'A wine that has experienced constrained exposure to oxidation over the course of its aging process. The aromas and flavors that develop as a wine oxidatively matures can range from nuttiness, biscuity and butteriness to more spicy notes.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Oxidized', 'If a wine has been excessively exposed to air during either its making or aging, the wine loses freshness and takes on a stale, old smell and taste.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Petrolly', 'A wine containing a high concentration of trimethyldihydronaphthalene, whose scent is evocative of the odour of petrol, kerosene or paraffin. A petrolly character is considered a highly desirable characteristic in mature Rieslings.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Plummy', 'Rich, concentrated wines can often have the smell and taste of ripe plums.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Powerful', ' A wine with a high level of alcohol that is not excessively alcoholic.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Raisiny', 'A wine (usually red) with a slight taste of raisins resulting from the use of grapes that were overripe when picked.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Refined', 'Refined is a subset of elegant wines. This term is often used while describing tannins in a wine. These wines have the \"less is more\" ideology about them.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Reticent', ' A wine that is not exhibiting much aroma or bouquet characteristics perhaps due to its youth. It can be described as the sense that a wine is \"holding back\".');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Rich', 'Wines that are high in extract, flavor, and intensity of fruit.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Ripe', 'A wine is ripe when its grapes have reached the optimum level of maturity. Less than fully matured grapes produce wines that are under ripe.');");
        // Here the term itself contains an accented character and the definition uses \" escapes;
        // both reach the database unchanged.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Rosé', 'French for \"pink,\" and used to describe a category of refreshing wines that are pink in color but are made from red grapes.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Rough', 'A wine with coarse texture, usually a young tannic wine.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Round', 'A very desirable character of wines, roundness occurs in fully mature wines that have lost their youthful, astringent tannins.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Savory', 'A general descriptive term that denotes that the wine is round, flavorful, and interesting to drink.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Shallow', 'A weak, feeble, watery or diluted wine lacking concentration is said to be shallow.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Silky', 'Silky is the red-wine equivalent word to creamy with white wines. If you like silky for bed sheets than you will most likely enjoy silky on your tongue.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Sharp', 'An undesirable trait, sharp wines are bitter and unpleasant with\thard, pointed edges.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Smokey', ' A wine exhibiting the aromas and flavors of the various types of smoke, such as tobacco smoke, roasting fire smoke and a toasty smoke derived from oak influences.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Smooth', ' A wine with a pleasing texture. Typically refers to a wine with soft tannins.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Soft', 'A wine that is not overly tannic.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Sour', 'A wine with unbalanced, puckery acidity. Often applies to mistreated wines with excessive acetic acid, giving a vinegar-like bite.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Spicy', 'A wine with aromas and flavors reminiscent of various spices such as black pepper and cinnamon. While this can be a characteristic of the grape varietal, many spicy notes are imparted from oak influences.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Steely', 'A steely wine has higher acid and more sharp edges.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Structured', 'A structured wine has high tannin and acid and is hard to drink. A structured wine is assumed to soften up and taste better if you give it a few years.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Sulfites', 'Amino acids that result from the breakdown of proteins during fermentation. They may be added too, through the addition of sulphur during the winemaking process.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Supple', 'A wine that is not overly tannic.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Sweet', 'A wine with a noticeable sense of sugar levels.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Table Wine', 'Typically a wine relatively low in alcohol by volume. Roughly 7 to 14 percent alcohol. The term table wine is also used to describe a wine that is considered a good, everyday drinker.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Tannic', 'The tannins of a wine, which are extracted from the grape skins and stems, are, along with a wine''s acidity and alcohol, its lifeline. Tannins give a wine firmness and some roughness when young.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Tannin', 'A natural constituent of wines, especially reds. It is a bitter-tasting material which is partially responsible for preserving wines during their sometimes long aging periods. Bite a grape seed to experience the flavor of tannin or have a cup of tea.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Tar', 'A wine with aromas and flavors reminiscent of Tar. Barolo wines often exhibit such characteristic.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Tart', 'Sharp, acidic, lean, unripe wines are called tart.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Thin', 'A term used to describe a wine that lacks much flavor, body or depth.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Tight', 'This wine is not ready to drink. It usually has very high tannins, hard-to-identify fruit characteristics and is hard-to-drink. This wine could benefit from being decanted.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Toasty', 'A sense of the charred or smoky taste from an oaked wine.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Transparency', 'The ability of a wine to clearly portray all unique aspects of its flavor—fruit, floral, and mineral notes. The opposite would be a wine where flavors are diffused and thoroughly integrated.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Typicity', 'How much a wine expresses the typical characteristics of the varietal.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Unctuous', 'Rich, lush, intense wines with layers of concentrated, soft, velvety fruit are said to be unctuous. Also an unctuous wine can be described as oily.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Unoaked', 'A wine that is unoaked doesn''t have vanilla, cream, butter or baking spices in it. An unoaked white wine is more zesty with lemony flavors (see Minerally), while an unoaked red wine tends to be more tart.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Vanillin', 'An oak induced characteristic aroma reminiscent of vanilla.');");
        // The word literal ends with a space before its closing quote, so the stored term includes
        // that trailing space.
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Varietal ', 'A wine made from just one grape type and named after that grape; the opposite of a blend.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Vegetal', 'A wine with aromas and flavor reminiscent of vegetation as opposed to fruit or floral notes');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Velvety', 'A textural description and synonym for lush or silky, a velvety wine is a rich, soft, smooth wine to taste.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Vinegary', 'A wine with the aroma of vinegar usually resulting from the presence of acetic acid.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Volatile', 'A volatile wine is one that smells of vinegar as a result of an excessive amount of acetic bacteria present.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Wine Cellar', 'A cool, typically temperature controlled, dark location in which wine is stored, often for the purpose of aging.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Wine Fault', 'Undesirable characteristics in wine caused by poor winemaking techniques or storage conditions.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Woody', 'When a wine is overly oaky.');");
        db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Yeast', 'A microscopic unicellular fungi responsible for the conversion of sugars into alcohol. This process is known as alcoholic fermentation.');");
		// Final statement: a credits entry whose definition holds two reference lines separated by
		// a \n newline. It is inserted like any other glossary row.
		db.execSQL(" INSERT INTO Dictionary ( word, definition) VALUES('Description Credits', 'http://winefolly.com/tutorial/40-wine-descriptions/\nhttp://en.wikipedia.org/wiki/Wine_tasting_descriptors');");

		// Marks the glossary batch successful, so ending the transaction below commits all 147
		// rows together.
		db.setTransactionSuccessful();
		// Commits the glossary; before this point none of the dictionary rows are committed.
		db.endTransaction();
	}

}
