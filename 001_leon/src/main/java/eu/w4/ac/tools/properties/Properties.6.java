package eu.w4.ac.tools.properties;

import leon.info.LyChoiceOption;
import leon.info.LyMetaModel;

/**
 * Meta model whose choice options, keyed by short codes plus "_commonLang", all end up under the
 * one group "_lang_name.ChoiceOptionGroup1_". Every key used here must already resolve through
 * getInfo before these methods run, or the entry fails at its cast.
 */
public class Properties extends LyMetaModel {
				

	/**
	 * Attaches the first part of the options, then hands over to completeChoiceOptions2. Calling
	 * this one method therefore parents every option, while calling completeChoiceOptions2 alone
	 * covers only the second part.
	 */
	protected void completeChoiceOptions1( ){
		{
			// Each pair follows one pattern: the local is named "_" plus its key, the looked-up
			// object is cast to LyChoiceOption, and its parent is the group fetched with the same
			// key and false. A non-null result of another type throws ClassCastException here.
			// That leaves the entries above already parented and every later one untouched,
			// including all of completeChoiceOptions2.
			LyChoiceOption _in = (LyChoiceOption) getInfo("in");
			// The group is fetched again for every entry rather than held in a local. Every entry
			// passes the same key and the same false argument, so an option added to this group
			// should pass both unchanged.
			setParent(_in, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ia = (LyChoiceOption) getInfo("ia");
			setParent(_ia, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ie = (LyChoiceOption) getInfo("ie");
			setParent(_ie, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ik = (LyChoiceOption) getInfo("ik");
			setParent(_ik, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ga = (LyChoiceOption) getInfo("ga");
			setParent(_ga, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _it = (LyChoiceOption) getInfo("it");
			setParent(_it, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ja = (LyChoiceOption) getInfo("ja");
			setParent(_ja, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _jw = (LyChoiceOption) getInfo("jw");
			setParent(_jw, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _kn = (LyChoiceOption) getInfo("kn");
			setParent(_kn, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ks = (LyChoiceOption) getInfo("ks");
			setParent(_ks, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _kk = (LyChoiceOption) getInfo("kk");
			setParent(_kk, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _rw = (LyChoiceOption) getInfo("rw");
			setParent(_rw, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ky = (LyChoiceOption) getInfo("ky");
			setParent(_ky, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _rn = (LyChoiceOption) getInfo("rn");
			setParent(_rn, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ko = (LyChoiceOption) getInfo("ko");
			setParent(_ko, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ku = (LyChoiceOption) getInfo("ku");
			setParent(_ku, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _lo = (LyChoiceOption) getInfo("lo");
			setParent(_lo, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _la = (LyChoiceOption) getInfo("la");
			setParent(_la, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _lv = (LyChoiceOption) getInfo("lv");
			setParent(_lv, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ln = (LyChoiceOption) getInfo("ln");
			setParent(_ln, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _lt = (LyChoiceOption) getInfo("lt");
			setParent(_lt, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mk = (LyChoiceOption) getInfo("mk");
			setParent(_mk, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mg = (LyChoiceOption) getInfo("mg");
			setParent(_mg, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ms = (LyChoiceOption) getInfo("ms");
			setParent(_ms, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ml = (LyChoiceOption) getInfo("ml");
			setParent(_ml, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mt = (LyChoiceOption) getInfo("mt");
			setParent(_mt, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mi = (LyChoiceOption) getInfo("mi");
			setParent(_mi, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mr = (LyChoiceOption) getInfo("mr");
			setParent(_mr, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mo = (LyChoiceOption) getInfo("mo");
			setParent(_mo, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _mn = (LyChoiceOption) getInfo("mn");
			setParent(_mn, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _na = (LyChoiceOption) getInfo("na");
			setParent(_na, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ne = (LyChoiceOption) getInfo("ne");
			setParent(_ne, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _no = (LyChoiceOption) getInfo("no");
			setParent(_no, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _oc = (LyChoiceOption) getInfo("oc");
			setParent(_oc, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _or = (LyChoiceOption) getInfo("or");
			setParent(_or, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _om = (LyChoiceOption) getInfo("om");
			setParent(_om, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ps = (LyChoiceOption) getInfo("ps");
			setParent(_ps, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _fa = (LyChoiceOption) getInfo("fa");
			setParent(_fa, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _pl = (LyChoiceOption) getInfo("pl");
			setParent(_pl, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _pt = (LyChoiceOption) getInfo("pt");
			setParent(_pt, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _pa = (LyChoiceOption) getInfo("pa");
			setParent(_pa, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _qu = (LyChoiceOption) getInfo("qu");
			setParent(_qu, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _rm = (LyChoiceOption) getInfo("rm");
			setParent(_rm, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ro = (LyChoiceOption) getInfo("ro");
			setParent(_ro, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ru = (LyChoiceOption) getInfo("ru");
			setParent(_ru, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sm = (LyChoiceOption) getInfo("sm");
			setParent(_sm, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sg = (LyChoiceOption) getInfo("sg");
			setParent(_sg, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sa = (LyChoiceOption) getInfo("sa");
			setParent(_sa, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _gd = (LyChoiceOption) getInfo("gd");
			setParent(_gd, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sr = (LyChoiceOption) getInfo("sr");
			setParent(_sr, getInfo("_lang_name.ChoiceOptionGroup1_", false));
		}
		// Runs only after every entry above has been attached, so the second part always follows
		// the first. New entries belong at the end of completeChoiceOptions2, or in a further
		// method chained from it the same way. Java caps each method's bytecode at 64 KB, so a
		// single method can't take the list without limit.
		completeChoiceOptions2();
	}
	/**
	 * Second part of the list. It makes no chained call of its own, so the sequence that starts in
	 * completeChoiceOptions1 ends here.
	 */
	protected void completeChoiceOptions2( ){
		{
			// Uses the same pattern and the same group as completeChoiceOptions1. A
			// ClassCastException anywhere below leaves this part only partly parented, while the
			// whole first part is already done.
			LyChoiceOption _sh = (LyChoiceOption) getInfo("sh");
			setParent(_sh, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _st = (LyChoiceOption) getInfo("st");
			setParent(_st, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tn = (LyChoiceOption) getInfo("tn");
			setParent(_tn, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sn = (LyChoiceOption) getInfo("sn");
			setParent(_sn, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sd = (LyChoiceOption) getInfo("sd");
			setParent(_sd, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _si = (LyChoiceOption) getInfo("si");
			setParent(_si, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ss = (LyChoiceOption) getInfo("ss");
			setParent(_ss, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sk = (LyChoiceOption) getInfo("sk");
			setParent(_sk, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sl = (LyChoiceOption) getInfo("sl");
			setParent(_sl, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _so = (LyChoiceOption) getInfo("so");
			setParent(_so, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _es = (LyChoiceOption) getInfo("es");
			setParent(_es, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _su = (LyChoiceOption) getInfo("su");
			setParent(_su, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sw = (LyChoiceOption) getInfo("sw");
			setParent(_sw, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _sv = (LyChoiceOption) getInfo("sv");
			setParent(_sv, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tl = (LyChoiceOption) getInfo("tl");
			setParent(_tl, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tg = (LyChoiceOption) getInfo("tg");
			setParent(_tg, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ta = (LyChoiceOption) getInfo("ta");
			setParent(_ta, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tt = (LyChoiceOption) getInfo("tt");
			setParent(_tt, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _te = (LyChoiceOption) getInfo("te");
			setParent(_te, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _th = (LyChoiceOption) getInfo("th");
			setParent(_th, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _bo = (LyChoiceOption) getInfo("bo");
			setParent(_bo, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ti = (LyChoiceOption) getInfo("ti");
			setParent(_ti, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _to = (LyChoiceOption) getInfo("to");
			setParent(_to, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ts = (LyChoiceOption) getInfo("ts");
			setParent(_ts, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tr = (LyChoiceOption) getInfo("tr");
			setParent(_tr, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tk = (LyChoiceOption) getInfo("tk");
			setParent(_tk, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _tw = (LyChoiceOption) getInfo("tw");
			setParent(_tw, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _uk = (LyChoiceOption) getInfo("uk");
			setParent(_uk, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ur = (LyChoiceOption) getInfo("ur");
			setParent(_ur, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _uz = (LyChoiceOption) getInfo("uz");
			setParent(_uz, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _vi = (LyChoiceOption) getInfo("vi");
			setParent(_vi, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _vo = (LyChoiceOption) getInfo("vo");
			setParent(_vo, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _cy = (LyChoiceOption) getInfo("cy");
			setParent(_cy, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _wo = (LyChoiceOption) getInfo("wo");
			setParent(_wo, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _xh = (LyChoiceOption) getInfo("xh");
			setParent(_xh, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _ji = (LyChoiceOption) getInfo("ji");
			setParent(_ji, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _yo = (LyChoiceOption) getInfo("yo");
			setParent(_yo, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			LyChoiceOption _zu = (LyChoiceOption) getInfo("zu");
			setParent(_zu, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
			// The only key that is not two letters. It begins with an underscore, so the "_"
			// prefix gives its local two. It is attached last, after every code-keyed option in
			// both methods.
			LyChoiceOption __commonLang = (LyChoiceOption) getInfo("_commonLang");
			setParent(__commonLang, getInfo("_lang_name.ChoiceOptionGroup1_", false));
			
		}
	}
}
