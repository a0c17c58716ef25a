package eu.w4.ac.tools.compiler;
import java.io.PrintWriter;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import leon.app.LyApplication;
import leon.data.LyFieldInfoValue;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyClassInfo;
import leon.info.LyControl;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyInfo;
import leon.info.LyInfoCache;
import leon.info.LyInfoLabel;
import leon.info.LyInfoList;
import leon.info.LyInfoParser;
import leon.info.LyInfoTokens;
import leon.info.LyObjectInfo;
import leon.info.LyPath;
import leon.info.LyProject;
import leon.info.LyRoute;
import leon.info.LyRule;
import leon.info.LySort;
import leon.info.LyTag;
import leon.info.LyUnit;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyClassInfoBinding;
import leon.info.binding.LyLdapClassBinding;
import leon.info.binding.LyUnionBinding;
import leon.info.location.LyGenLocation;
import leon.info.location.LyLocation;
import leon.info.misc.LyData;
import leon.info.model.LyModel;
import leon.info.notifier.LyNotifier;

/**
 * Leon Compiler
 */
public class LyCompiler
{
    /**
     * Every line of generated source goes to this writer.
     */
    protected PrintWriter _pw;
    /**
     * Its result list decides which optional infos, such as the default location or extra actions,
     * are written.
     */
    protected LyInfoParser _parser;
    /**
     * Restricts completeProject to one project; null allows any project.
     */
    protected LyProject _project;

    protected void writeMarks(LyObjectInfo info)
    {
        BitSet marks = info.getMarks();
        // BitSet.size() is the allocated bit capacity, not the number of set bits. Zero means no
        // bits were ever allocated. A nonzero size with no set bits still ends up writing nothing,
        // because getMarks returns null.
        int size = marks == null ? 0 : marks.size();
        if (size == 0)
            return;

        String id = getOId(info);
        // A_MARKS is the default. Infos that are none of the three checked types keep the action
        // mark table.
        LyBitSet lbs = new LyBitSet(LyBitSet.Type.A_MARKS, marks);
        if (info instanceof LyAction)
            lbs = new LyBitSet(LyBitSet.Type.A_MARKS, marks);
        else if (info instanceof LyClassInfo)
            lbs = new LyBitSet(LyBitSet.Type.C_MARKS, marks);
        else if (info instanceof LyFieldInfo)
            lbs = new LyBitSet(LyBitSet.Type.F_MARKS, marks);
        String markstr = getMarks(lbs);
        if (markstr != null)
            println("\t\tsetMarks(" + id + "," + markstr + ");");
    }

    protected String getMarks(LyBitSet marks)
    {
        StringBuffer buffer = null;

        int size = marks.getSize();
        LyBitSet.Type type = marks.getType();

        for (int i = 0; i < size; i++)
            if (marks.get(i))
            {
                // The buffer is created lazily, so a set with no bits yields null instead of an
                // empty array literal.
                if (buffer == null)
                {
                    buffer = new StringBuffer();
                    buffer.append("new int[] {");
                }
                else
                    buffer.append(',');

                // Mark indexes past the predefined token table are written as a lookup by mark
                // name rather than as a number. For example, with bits 1 and 5 set on an action
                // and an action table of length 3, the result is "new int[]
                // {1,LyAction.getMark(<name of 5>, true)}".
                if (type == LyBitSet.Type.A_MARKS && i >= LyInfoTokens.actionMarks.length)
                {
                    String markname = LyAction.getMarkName(i);
                    buffer.append("LyAction.getMark(" + get(markname) + ", true)");
                }
                else if (type == LyBitSet.Type.C_MARKS && i >= LyInfoTokens.classInfoMarks.length)
                {
                    String markname = LyClassInfo.getMarkName(i);
                    buffer.append("LyClassInfo.getMark(" + get(markname) + ", true)");
                }
                else if (type == LyBitSet.Type.F_MARKS && i >= LyInfoTokens.fieldInfoMarks.length)
                {
                    String markname = LyFieldInfo.getMarkName(i);
                    buffer.append("LyFieldInfo.getMark(" + get(markname) + ", true)");
                }
                else
                    buffer.append(i);
            }

        if (buffer == null)
            return null;

        buffer.append('}');
        return buffer.toString();
    }

    protected void completeProject(LyProject project)
    {
        // When _project is set, only that project is written. Any other project produces no
        // output.
        if (_project != null && project != _project)
            return;

        String id = getOId(project);

        println("\t\tLyProject " + id + "=(LyProject)" + getInfo(project) + ";");

        completeObjectInfo(project);

        // LyInfo
        LyApplication app = project.getApplication();
        String defaultLocId = app.getDefaultLocationId();
        LyInfoList<LyInfo> list = _parser.getResults();

        for (int i = 0, n = project.getInfoCount(); i < n; i++)
        {
            LyInfo info = project.getInfo(i);
            if (info instanceof LyLocation)
            {
                LyLocation location = (LyLocation)info;
                // The default location is skipped unless the parser produced it in this run.
                if (location.getId().equals(defaultLocId) && !list.contains(location))
                    continue;

                // The emitted if has no braces, so it guards only the addInfo line printed right
                // after it. Nothing may be printed between the two.
                if (location.getParent() == project)
                    println("\t\tif (" + getInfo(location) + ".getParent()==" + id + ")");
            }
            println("\t\taddInfo(" + id + "," + getInfo(info) + ");");
        }
        // :LyInfo

        // RootAction
        LyAction action = project.getRootAction();
        if (action != null)
            println("\t\tsetRootAction(" + id + ",(LyAction)" + getInfo(action) + ");");
        // :RootAction

        // Model
        Vector<LyModel> modelList = project.getModels();
        int size = modelList == null? 0 : modelList.size();

        for (int i = 0; i < size; i++ )
        {
            LyModel model = modelList.elementAt(i);

            // Each model gets its own variable, for example "p0Model2" for the third model.
            // writeModel must declare it before addModel refers to it.
            String  key = id + "Model" + i;

            writeModel( key, model );

            println( "\t\taddModel(" + id + "," + key + ");");
        }
    }

    protected void writeModel( String id, LyModel model )
    {
            String type             = model.getType();
            String xmlFile          = model.getXmlFile();
            String version          = model.getVersion();
            String schemaLocation   = model.getSchema();
            println("\t\tLyModel " + id + "=new LyModel(" +
                get(type) + "," + get(xmlFile) + "," + get(version) + "," +
                get(schemaLocation) + ");");

    }

    protected void completeLabel(LyInfoLabel label)
    {
        // Extern labels are left out entirely.
        if (isExtern(label))
            return;

        int n = label.getPartsCount();
        String id = getOId(label);
        println("\t\tLyInfoLabel " + id + "=(LyInfoLabel)" + getInfo(label) + ";");
        setParent(label);

        for (int i = 0; i < n; i++)
        {
            LyPath path = label.getPath(i);
            LyUnit unit = label.getUnit(i);
            // Each part pairs the path and unit at the same index.
            println("\t\taddPart(" + id + ",(LyPath)" + getInfo(path) + "," + getInfo(unit, false) + ");");
        }
    }

    protected void completeLocation(LyLocation location)
    {
        String oid = getOId(location);
        if (location instanceof LyGenLocation)
            println("\t\tLyGenLocation " + oid + "=(LyGenLocation)" + getInfo(location) + ";");
        else
            println("\t\tLyLocation " + oid + "=(LyLocation)" + getInfo(location) + ";");
        // Concatenating null yields the text "null". The block below is therefore emitted only for
        // locations that have no parent yet when the generated code runs.
        println("\t\tif (" + oid + ".getParent()==" + null + ")");
        println("\t\t{");
        _pw.print("\t");
        completeInfo(location);
        LyNotifier notifier = location.getNotifier();
        if (notifier != null)
            println("\t\t\t" + oid + ".setNotifier((LyNotifier)" + getInfo(notifier) + ");");
        if (location instanceof LyGenLocation)
        {
            LyGenLocation genLoc = (LyGenLocation)location;
            if (genLoc.getDatas()!=null)
            {
                Hashtable<Object, LyData> datas = genLoc.getDatas();
                Enumeration<Object> enu = datas.keys();
                // Hashtable enumeration order is unspecified, so the order of the putData lines
                // can differ between runs.
                while (enu.hasMoreElements())
                {
                    Object key = enu.nextElement();
                    Object value = datas.get(key);
                    // LyData entries are written as their inner value. All keys and values go out
                    // through toString.
                    if (value instanceof LyData)
                        value = ((LyData)value).getValue();
                    println("\t\t\t" + oid + ".putData(" + get(key.toString()) + "," + get(value.toString()) + ");");
                }
            }
        }

        println("\t\t}");
    }

    protected void completeNotifier(LyNotifier notifier)
    {
        // Notifiers without a parent, or whose parent is extern, are not written.
        if (notifier.getParent() != null && !isExtern(notifier.getParent()))
        {
            String id = getOId(notifier);
            println("\t\tLyNotifier " + id + "=(LyNotifier)" + getInfo(notifier) + ";");
            // This if has no braces either, so it guards only the first statement that
            // completeInfo writes. The printed tab only indents that first line.
            println("\t\tif (" + id + ".getParent()==" + null + ")");
            _pw.print("\t");
            completeInfo(notifier);
        }
    }

    protected void completeClassInfo(LyClassInfo classInfo)
    {
        String id = getOId(classInfo);

        println("\t\tLyClassInfo " + id + "=(LyClassInfo)" + getInfo(classInfo) + ";");

        // The object info part is written even for extern classes. Behavior, members and rules are
        // only written for non-extern ones.
        completeObjectInfo(classInfo);

        if (isExtern(classInfo))
            return;

        String behavior = classInfo.getBehaviorClassName();
        println("\t\tsetBehavior(" + id + "," + get(behavior) + ");");

        LyInfoCache cachePolicy = classInfo.getCachePolicy();
        LySort sort = classInfo.getSort();
        LyClassBinding binding = classInfo.getBinding();

        // LyAction
        short i = 0;
        int n = classInfo.getActionCount();
        for (; i < n; i++)
        {
            LyAction action = classInfo.getAction(i);
            println("\t\taddAction(" + id + ",(LyAction)" + getInfo(action) + ");");
        }
        // :LyAction

        // LyFieldInfo
        i = 0;
        n = classInfo.getFieldInfoCount();
        for (; i < n; i++)
        {
            LyFieldInfo fieldInfo = classInfo.getFieldInfo(i);
            println("\t\taddFieldInfo(" + id + ",(LyFieldInfo)" + getInfo(fieldInfo) + ");");
        }
        // :LyFieldInfo

        // LyRoute
        i = 0;
        n = classInfo.getRoutesCount();
        for (; i < n; i++)
        {
            LyRoute route = classInfo.getRoute(i);
            // Routes whose id starts with "__" are not emitted.
            if ( !(route.getId().charAt(0)=='_' && route.getId().charAt(1)=='_'))
                println("\t\taddRoute(" + id + ",(LyRoute)" + getInfo(route) + ");");
        }
        // :LyRoute

        if (binding!=null )
        {
            // Default bindings are left out; a binding is declared and set only when it differs
            // from the default.
            if (!binding.isDefaultBinding())
            {
                writeBinding( id + "Binding", binding );
                println("\t\tsetBinding(" + id + "," + id + "Binding);");
            }
        }
        
        if (cachePolicy != null)
        {
            LyInfoCache.CachePolicy policy = cachePolicy.getType();
            // Without a policy type, the cache policy is rebuilt from its name.
            if (policy == null)
                println("\t\tsetCachePolicy(" + id + ", new LyInfoCache(" + get(cachePolicy.getCachePolicyName()) + "," + get(cachePolicy.getUserData()) + "));");
            else 
                println("\t\tsetCachePolicy(" + id + ", new LyInfoCache(" + get(policy) + "," + get(cachePolicy.getUserData()) + "));");
        }

        if (sort != null)
            println("\t\tsetSort(" + id + ",(LySort)" + getInfo(sort) + ");");

        // LyControl
        i = 0;
        n = classInfo.getControlCount();
        for (; i < n; i++)
        {
            LyControl control = classInfo.getControl(i);
            println("\t\taddControl(" + id + ",(LyControl)" + getInfo(control) + ");");
        }
        // :LyControl

        // LyLabel
        i = 0;
        n = classInfo.getLabelCount();
        for (; i < n; i++)
        {
            LyInfoLabel label = classInfo.getLabel(i);
            // Null entries in the label lists are skipped.
            if ( label != null )
                 println("\t\taddLabel(" + id + ",(LyInfoLabel)" + getInfo(label) + ");");
        }
        i = 0;
        n = classInfo.getUserLabelCount();
        for (; i < n; i++)
        {
            LyInfoLabel label = classInfo.getUserLabel(i);
            if ( label != null )
                 println("\t\taddLabel(" + id + ",(LyInfoLabel)" + getInfo(label) + ");");
        }

        // LyRule
        writeRules(id, classInfo);
    }

    protected void completeExtraClassInfo(LyClassInfo classInfo)
    {
        String id = getOId(classInfo);

        LyInfoList<LyInfo> list = _parser.getResults();

        // LyAction
        int na = classInfo.getActionCount();
        // The class variable is declared once, just before the first action found in the parser
        // results. If no action qualifies, nothing at all is written for this class.
        boolean first = true;
        for (int i = 0; i < na; i++)
        {
            LyAction action = classInfo.getAction(i);

            if ( list.contains(action) )
            {
                if (first)
                {
                    println("\t\tLyClassInfo " + id + "=(LyClassInfo)" + getInfo(classInfo) + ";");
                    first = false;
                }
                println("\t\taddAction(" + id + ",(LyAction)" + getInfo(action) + ");");
            }
        }
        // :LyAction
    }

    protected void writeRules(String id, LyClassInfo classInfo)
    {
        short n = classInfo.getRuleCount();

        n = classInfo.getRuleCount();
        for (short i = 0; i < n; i++)
        {
            LyRule rule = classInfo.getRule(i);
            if (rule.getParent() != classInfo)
            {
                println("\t\taddRule(" + id + ",(LyRule)" + getInfo(rule) + ");");
                return;
            }
            String ruleId = rule.getId();
            LyObjectInfo objectInfo = rule.getObjectInfo();
            int prio = rule.getPriority();
            LyRule.Operation op = rule.getOperation();
            boolean oncheck = rule.isOnCheck();
            Object value = rule.getValue();
            LyFieldInfoValue val;
            // Only rules on a field info carry their value, converted through LyFieldInfoValue.
            // Other rules get a null value.
            if (objectInfo instanceof LyFieldInfo)
                val = new LyFieldInfoValue((LyFieldInfo)objectInfo, value);
            else
                val = null;
            LyFilter filter = rule.getFilter();
            LyInfoLabel label = rule.getLabel();
            LyTag.Model modelType   = rule.getModelType();
            String  formula         = rule.getFormula();

            println("\t\taddRule(" + id + ",newRule(" + get(ruleId) + ",(LyObjectInfo)" + getInfo(objectInfo)
                + "," + prio + "," + get(op) + "," + oncheck + "," + get(val == null? null : val.getString())
                + ",(LyFilter)" + getInfo(filter) + ",(LyInfoLabel)" + getInfo(label) + "," + get(formula) + "," + get(modelType) + "));");
            // The parent is set after the rule is added, on the same info the generated code looks
            // up.
            println("\t\tsetParent(" + getInfo(rule) + "," + getInfo(classInfo) + ");");
        }
    }

    protected void writeBinding( String id, LyClassBinding cb )
    {
        String binding = cb.getBinding();
        if ( cb instanceof LyClassInfoBinding )
        {
            println("\t\tLyClassBinding "+id+"=new LyClassInfoBinding("+get(binding)+");");
        }
        else
            if ( cb instanceof LyUnionBinding )
            {
                LyUnionBinding ub = (LyUnionBinding)cb;
                LyClassBinding cb1 = ub.getClassBinding1();
                LyClassBinding cb2 = ub.getClassBinding2();
                Vector<String> v1 = ub.getValues1();
                Vector<String> v2 = ub.getValues2();
                int n = ub.getValueCount();
                boolean strict = ub.isStrict();
                println("\t\tLyUnionBinding "+id+"=new LyUnionBinding("+strict+");");
                // Sub-bindings are written recursively as id_1 and id_2, and declared before the
                // union adds them. A nested union then produces names such as id_1_1.
                writeBinding(id+"_1",cb1);
                writeBinding(id+"_2",cb2);
                println("\t\t"+id+".addClassBinding("+id+"_1);");
                println("\t\t"+id+".addClassBinding("+id+"_2);");
                // Values are paired by index, so both value vectors must hold at least
                // getValueCount() entries.
                for (int i=0;i<n;i++)
                    println("\t\t"+id+".setValues("+get(v1.elementAt(i))+","+get(v2.elementAt(i))+");");
            }
            else
                if ( cb instanceof LyLdapClassBinding )
                {
                    String location = cb.getLocation();
                    LyFilter filter = cb.getFilter();
                    String fdnFormat = ((LyLdapClassBinding)cb).getFdnFormat();
                    println("\t\tLyLdapClassBinding "+id+"=new LyLdapClassBinding("+get(binding)+"," +
                            get(location)+",(LyFilter)" + getInfo(filter)+");");
                    // The FDN format is set only when one is present.
                    if (fdnFormat!=null)
                        println("\t\t"+id+".setFdnFormat("+get(fdnFormat)+");");
                }
                else
                {
                    String location = cb.getLocation();
                    LyFilter filter = cb.getFilter();
                    println("\t\tLyClassBinding "+id+"=new LyClassBinding("+get(binding)+"," +
                            get(location)+",(LyFilter)" + getInfo(filter)+");");
                }
    }

    protected void writeLabel(LyInfoLabel label)
    {
        // Extern labels, paths and routes are never declared here.
        if (isExtern(label))
            return;

        String id = label.getId();
        println("\t\tnewLabel(" + get(id) + "," + get(label.getValue()) + "," + get(label.getType()) + "," + get(label.getSubType()) + "," + get(label.getModelType()) + ");");
    }

    protected void writePath(LyPath path)
    {
        if (isExtern(path))
            return;

        String id = path.getId();
        // Only the id and model type are written; the four middle arguments are emitted as null.
        println("\t\tnewPath(" + get(id) + ",null,null,null,null"
            + "," + get(path.getModelType()) + ");");
    }

    protected void writeRoute(LyRoute route)
    {
        if (isExtern(route))
            return;

        String id = route.getId();
        boolean reverse = route.isReverse();
        boolean bidir = route.isBidirectional();
        boolean hidden = route.isHidden();
        // The two middle arguments are emitted as null; only id and the three flags carry values.
        println("\t\tnewRoute(" + get(id) + ",null,null," + reverse + "," + bidir + "," + hidden + ");");
    }

    protected String getInfoList(LyInfoList<? extends LyInfo> list)
    {
        if (list == null)
            return null;

        StringBuffer buffer = null;

        int size = list.getSize();
        for (int i = 0; i < size; i++)
        {
            LyInfo info = list.getInfo(i);
            if (buffer == null)
            {
                buffer = new StringBuffer();
                buffer.append("new String[] {");
            }
            else
                buffer.append(',');
            buffer.append("\"" + info.getId() + "\"");
        }
        // A null or empty list yields null rather than an empty array. Ids "a" and "b" give "new
        // String[] {"a","b"}".
        if (buffer == null)
            return null;

        buffer.append('}');
        return buffer.toString();
    }
}
