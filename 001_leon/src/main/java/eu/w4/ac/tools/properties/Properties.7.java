package eu.w4.ac.tools.properties;

import leon.info.LyChoiceItem;
import leon.info.LyChoiceOptionGroup;
import leon.info.LyMetaModel;

/**
 * The simple name matches java.util.Properties, so a file that needs both must refer to at least
 * one of them by its fully qualified name.
 */
public class Properties extends LyMetaModel
{
  // Fills the language name option group with its language choice items, looked up by key.
  protected void completeChoiceOptionGroups()
  {
     // The group is fetched by its exact key and cast, so a key bound to some other info type
     // fails here with a ClassCastException before anything below runs.
     LyChoiceOptionGroup choiceOptionGroup = (LyChoiceOptionGroup) getInfo("_lang_name.ChoiceOptionGroup1_");
        // The group gets neither a name nor an alias of its own; the parent link set next is the
        // only thing here that ties it to lang_name.
        setName(choiceOptionGroup, null);
        setAlias(choiceOptionGroup, null);
        // This uses the two-argument getInfo overload, unlike every other lookup in this method,
        // so do not switch it to the one-argument form without checking what the flag changes.
        setParent(choiceOptionGroup, getInfo("lang_name", false));
        // Every key is looked up verbatim and cast to LyChoiceItem, so a key registered under
        // another info type throws ClassCastException on its own line. The keys are added in this
        // fixed sequence, which is not sorted by key ("ab" comes before "aa"), so a new key placed
        // by key sort will not line up with its neighbours.
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ab"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("aa"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("af"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sq"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("am"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ar"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("hy"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("as"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ay"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("az"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ba"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("eu"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("bn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("dz"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("bh"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("bi"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("br"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("bg"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("my"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("be"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("km"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ca"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("zh"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("co"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("hr"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("cs"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("da"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("nl"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("en"));
        // This is the only key with a region suffix; it is added as an item separate from plain
        // "en", so removing either one leaves the other in the group.
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("en_GB"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("eo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("et"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("fo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("fj"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("fi"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("fr"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("fy"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("gl"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ka"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("de"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("el"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("kl"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("gn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("gu"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ha"));
        // A few keys use older two-letter forms that java.util.Locale has traditionally produced
        // ("iw", "in", "ji"). Because lookup is by exact key, changing one of them here alone
        // breaks the match with the item registered under the old form.
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("iw"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("hi"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("hu"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("is"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("in"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ia"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ie"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ik"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ga"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("it"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ja"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("jw"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("kn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ks"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("kk"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("rw"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ky"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("rn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ko"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ku"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("lo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("la"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("lv"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ln"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("lt"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mk"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mg"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ms"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ml"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mt"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mi"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mr"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("mn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("na"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ne"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("no"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("oc"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("or"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("om"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ps"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("fa"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("pl"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("pt"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("pa"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("qu"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("rm"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ro"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ru"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sm"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sg"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sa"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("gd"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sr"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sh"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("st"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sn"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sd"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("si"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ss"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sk"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sl"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("so"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("es"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("su"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sw"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("sv"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tl"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tg"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ta"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tt"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("te"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("th"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("bo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ti"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("to"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ts"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tr"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tk"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("tw"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("uk"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ur"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("uz"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("vi"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("vo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("cy"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("wo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("xh"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("ji"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("yo"));
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("zu"));
        // This key is underscore-prefixed like the group key and is added after all the language
        // keys, so it is the last item the group receives. Keep new language keys above it to keep
        // it last.
        addChoiceItem(choiceOptionGroup, (LyChoiceItem) getInfo("_commonLang"));
  }
}
