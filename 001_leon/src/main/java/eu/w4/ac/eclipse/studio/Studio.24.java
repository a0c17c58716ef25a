package eu.w4.ac.eclipse.studio;
import leon.info.LyAction;
import leon.info.LyBitSet;
import leon.info.LyFieldInfo;
import leon.info.LyFilter;
import leon.info.LyMetaModel;
import leon.info.LyObjectInfo;
import leon.info.LyTag;
import leon.info.misc.LyParameterDecl;
import leon.misc.LyEnvironment;

// Configures a group of studio actions (class behaviors, text, typed fields, arrays,
// common field info and dates) and then hands off to the next configuration step.
public class Studio extends LyMetaModel {

    // actions setup
    protected void completeActions24() {
        // Every action here is set up in the same order: look it up by name and cast it to
        // LyAction, attach it to its owning class info, load a shared base info, then apply its
        // own name, group, file prefix, marks, bounds, parameter declarations and values. A
        // looked-up info that is not an LyAction fails the cast with a ClassCastException. The
        // chain continues: this method ends by calling completeActions25, which ends by calling
        // completeActions26.
        LyAction _generateStructClassBehavior = (LyAction) getInfo("generateStructClassBehavior");
        setParent(_generateStructClassBehavior, getInfo("struct_cls", false));
        ((LyObjectInfo) getInfo("generateBehavior")).load();

        setName(_generateStructClassBehavior, "ACT_GENERATE_CLASS_BEHAVIOR");
        setGroup(_generateStructClassBehavior, "GROUP_CLASSES_ADVANCED");
        setFilePrefix(_generateStructClassBehavior, "behavior");
        // Marks mix literal mark numbers with named marks resolved through LyAction.getMark(name,
        // true). Every getMark call in this class passes true.
        setMarks(_generateStructClassBehavior, new int[] {
                2,
                5,
                7,
                9,
                LyAction.getMark("STUDIO_ADVANCED", true)
        });
        // generateTextEncoder registers the same command class. The two actions then differ in the
        // four parameter values they add: attribute, leonClass, packageName and suffix.
        _generateStructClassBehavior.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);

        // Both bounds are 1 here and on generateTextEncoder. The set actions give only a minimum
        // of 1, and the create actions give 0 for both.
        setMin(_generateStructClassBehavior, 1);
        setMax(_generateStructClassBehavior, 1);
        addParameterDecl(_generateStructClassBehavior, "attribute", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateStructClassBehavior, "leonClass", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateStructClassBehavior, "packageName", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateStructClassBehavior, "suffix", LyParameterDecl.Type.STRING, false, null);
        addParameter(_generateStructClassBehavior, "attribute", "struct_classbehavior");
        addParameter(_generateStructClassBehavior, "leonClass", "$LY_CLASS_BEHAVIOR");
        addParameter(_generateStructClassBehavior, "packageName", "behavior");
        addParameter(_generateStructClassBehavior, "suffix", "StructClassBehavior");

        // This set action loads the _set base info, while setText and setCommonFieldInfo load
        // setNoTabs.
        LyAction _set_structbindings = (LyAction) getInfo("set_structbindings");
        setParent(_set_structbindings, getInfo("struct_cls", false));
        ((LyObjectInfo) getInfo("_set")).load();

        setName(_set_structbindings, "ACT_SET_STRUCTBINDINGS");
        setGroup(_set_structbindings, "GROUP_CLASSES_ADVANCED");
        setFilePrefix(_set_structbindings, "configureBinding");
        setMarks(_set_structbindings, new int[] {
                2,
                5,
                7,
                9,
                22,
                LyAction.getMark("STUDIO_STANDARD", true)
        });

        setMin(_set_structbindings, 1);
        // Set actions declare seven parameters: the six that the create actions declare, plus
        // _object. The declared names, including the ones ending in #, are the same across every
        // set and create action in this class.
        addParameterDecl(_set_structbindings, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_set_structbindings, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_set_structbindings, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_set_structbindings, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_set_structbindings, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_set_structbindings, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_set_structbindings, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        // The field mark comes from the named mark SET_STRUCTBINDINGS rather than a literal
        // number, and the consult marks are set explicitly to null.
        addParameter(_set_structbindings, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
            LyFieldInfo
                    .getMark("SET_STRUCTBINDINGS", true)
        }));
        addParameter(_set_structbindings, "_consultMarks", null);

        LyAction _createText = (LyAction) getInfo("createText");
        setParent(_createText, getInfo("text_cls", false));
        ((LyObjectInfo) getInfo("createNoTabs")).load();

        // The create actions for text, typed field, array and common field info all share the name
        // and file prefix LY_ACTION_CREATE and the shortcut LY_SHORTCUT_CREATE. Only their parent
        // class info tells them apart.
        setName(_createText, "LY_ACTION_CREATE");
        setFilePrefix(_createText, "LY_ACTION_CREATE");
        setMarks(_createText, new int[] {
                1,
                3,
                5,
                9,
                22
        });
        setMin(_createText, 0);
        setMax(_createText, 0);
        setShortcut(_createText, "LY_SHORTCUT_CREATE");
        addParameterDecl(_createText, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_createText, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_createText, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_createText, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_createText, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_createText, "_value#", LyParameterDecl.Type.STRING, false, null);
        // Each create action in this class pairs field marks {3} with consult marks {16}. The
        // plain set actions pair {4} with {17}.
        addParameter(_createText, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
        addParameter(_createText, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 16 }));
        // Resource values are passed as strings even when they are numeric, as with the combo
        // minimum width of "200".
        addResource(_createText, LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");
        addResource(_createText, LyEnvironment.ResourceType.STRING, "LY_NO_CHOICE", "CHOICE_NONE");

        LyAction _setText = (LyAction) getInfo("setText");
        setParent(_setText, getInfo("text_cls", false));
        ((LyObjectInfo) getInfo("setNoTabs")).load();

        // Compared with createText, this action loads setNoTabs, sets a minimum of 1 with no
        // maximum, uses a different mark list, and declares _object as well.
        setName(_setText, "LY_ACTION_SET");
        setFilePrefix(_setText, "LY_ACTION_SET");
        setMarks(_setText, new int[] {
                0,
                1,
                2,
                5,
                9,
                22
        });
        setMin(_setText, 1);
        addParameterDecl(_setText, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_setText, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setText, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setText, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_setText, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setText, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setText, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameter(_setText, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 4 }));
        addParameter(_setText, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 17 }));
        addResource(_setText, LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");
        addResource(_setText, LyEnvironment.ResourceType.STRING, "LY_NO_CHOICE", "CHOICE_NONE");

        LyAction _setTextUnit = (LyAction) getInfo("setTextUnit");
        setParent(_setTextUnit, getInfo("text_cls", false));
        ((LyObjectInfo) getInfo("_set")).load();

        // setTextUnit and setDateUnit share the file prefix unit. They differ in parent (text_cls
        // versus date_cls), in name, and in the named field mark.
        setName(_setTextUnit, "ACT_SET_TEXT_UNIT");
        setGroup(_setTextUnit, "GROUP_CLASSES_ADVANCED");
        setFilePrefix(_setTextUnit, "unit");
        setMarks(_setTextUnit, new int[] {
                2,
                5,
                7,
                9,
                22,
                LyAction.getMark("STUDIO_ADVANCED", true)
        });

        setMin(_setTextUnit, 1);
        addParameterDecl(_setTextUnit, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_setTextUnit, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setTextUnit, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setTextUnit, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_setTextUnit, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setTextUnit, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setTextUnit, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameter(_setTextUnit, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
            LyFieldInfo
                    .getMark("MARK_SET_TEXT_UNIT", true)
        }));
        addParameter(_setTextUnit, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 17 }));

        LyAction _setTextCharType = (LyAction) getInfo("setTextCharType");
        setParent(_setTextCharType, getInfo("text_cls", false));
        ((LyObjectInfo) getInfo("_set")).load();

        setName(_setTextCharType, "ACT_SET_TEXT_CHARTYPE");
        setGroup(_setTextCharType, "GROUP_CLASSES_ADVANCED");
        setFilePrefix(_setTextCharType, "chartype");
        // This action carries both LITE and STUDIO_ADVANCED, as generateTextEncoder does.
        setMarks(_setTextCharType, new int[] {
                2,
                5,
                7,
                9,
                22,
                LyAction.getMark("LITE", true),
                LyAction.getMark("STUDIO_ADVANCED", true)
        });

        setMin(_setTextCharType, 1);
        addParameterDecl(_setTextCharType, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_setTextCharType, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setTextCharType, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setTextCharType, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_setTextCharType, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setTextCharType, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setTextCharType, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameter(_setTextCharType, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
            LyFieldInfo
                    .getMark("MARK_SET_TEXT_CHARTYPE", true)
        }));
        // Unlike setTextUnit, this action's consult marks are null rather than {17}.
        addParameter(_setTextCharType, "_consultMarks", null);
        // The multiple-relation height of 3 and width of 10 are given only to this action in this
        // class.
        addResource(_setTextCharType, LyEnvironment.ResourceType.RESOURCE, "LY_MULTIPLE_RELATION_HEIGHT", "3");
        addResource(_setTextCharType, LyEnvironment.ResourceType.RESOURCE, "LY_MULTIPLE_RELATION_WIDTH", "10");

        completeActions25();
    }

    /**
     * This method is the middle link of the chain: it is reached from completeActions24 and hands
     * off to completeActions26 at its end.
     */
    protected void completeActions25() {
        LyAction _generateTextEncoder = (LyAction) getInfo("generateTextEncoder");
        setParent(_generateTextEncoder, getInfo("text_cls", false));
        ((LyObjectInfo) getInfo("generateEncoder")).load();

        setName(_generateTextEncoder, "ACT_GENERATE_TEXT_ENCODER");
        setGroup(_generateTextEncoder, "GROUP_CLASSES_ADVANCED");
        setFilePrefix(_generateTextEncoder, "key");
        setMarks(_generateTextEncoder, new int[] {
                2,
                5,
                LyAction.getMark("LITE", true),
                LyAction.getMark("STUDIO_ADVANCED", true)
        });
        _generateTextEncoder.putData("command", "eu.w4.ac.command.GenerateBehaviorCommand", LyTag.Model.FULL);

        setMin(_generateTextEncoder, 1);
        setMax(_generateTextEncoder, 1);
        addParameterDecl(_generateTextEncoder, "attribute", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateTextEncoder, "leonClass", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateTextEncoder, "packageName", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_generateTextEncoder, "suffix", LyParameterDecl.Type.STRING, false, null);
        // Values are added in a different order from the declarations above, with attribute last.
        // The struct behavior action adds attribute first.
        addParameter(_generateTextEncoder, "leonClass", "$LY_ENCODER_INTERFACE");
        addParameter(_generateTextEncoder, "packageName", "security");
        addParameter(_generateTextEncoder, "suffix", "Encoder");
        addParameter(_generateTextEncoder, "attribute", "text_encoding_javaname");

        LyAction _createTypedField = (LyAction) getInfo("createTypedField");
        setParent(_createTypedField, getInfo("typedfield_cls", false));
        ((LyObjectInfo) getInfo("createNoTabs")).load();

        setName(_createTypedField, "LY_ACTION_CREATE");
        setFilePrefix(_createTypedField, "LY_ACTION_CREATE");
        setMarks(_createTypedField, new int[] {
                1,
                3,
                5,
                9,
                22,
                LyAction.getMark("LITE", true)
        });
        setMin(_createTypedField, 0);
        setMax(_createTypedField, 0);
        setShortcut(_createTypedField, "LY_SHORTCUT_CREATE");
        addParameterDecl(_createTypedField, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_createTypedField, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_createTypedField, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_createTypedField, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_createTypedField, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_createTypedField, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameter(_createTypedField, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
        addParameter(_createTypedField, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 16 }));
        addResource(_createTypedField, LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");

        LyAction _createArray = (LyAction) getInfo("createArray");
        setParent(_createArray, getInfo("array_cls", false));
        ((LyObjectInfo) getInfo("createNoTabs")).load();

        setName(_createArray, "LY_ACTION_CREATE");
        setFilePrefix(_createArray, "LY_ACTION_CREATE");
        setMarks(_createArray, new int[] {
                1,
                3,
                5,
                9,
                22,
                LyAction.getMark("LITE", true)
        });
        setMin(_createArray, 0);
        setMax(_createArray, 0);
        setShortcut(_createArray, "LY_SHORTCUT_CREATE");
        addParameterDecl(_createArray, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_createArray, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_createArray, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_createArray, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_createArray, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_createArray, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameter(_createArray, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
        addParameter(_createArray, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 16 }));
        addResource(_createArray, LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");

        // setArrayField is the only action here that loads no base info and declares no
        // parameters. Instead it has the single mark 5, bounds of 1 and 1, and a filter looked up
        // by the name _setArrayField.Filter1_.
        LyAction _setArrayField = (LyAction) getInfo("setArrayField");
        setParent(_setArrayField, getInfo("array_cls", false));

        setName(_setArrayField, "ACT_SET_ARRAY_FIELD");
        setFilePrefix(_setArrayField, "set");
        setMarks(_setArrayField, new int[] { 5 });

        setMin(_setArrayField, 1);
        setMax(_setArrayField, 1);
        // The cast assumes the info under that name is an LyFilter; any other type fails with a
        // ClassCastException.
        setFilter(_setArrayField, (LyFilter) this.getInfo("_setArrayField.Filter1_"));

        LyAction _createCommonFieldInfo = (LyAction) getInfo("createCommonFieldInfo");
        setParent(_createCommonFieldInfo, getInfo("commonFieldInfo_cls", false));
        ((LyObjectInfo) getInfo("createNoTabs")).load();

        setName(_createCommonFieldInfo, "LY_ACTION_CREATE");
        setFilePrefix(_createCommonFieldInfo, "LY_ACTION_CREATE");
        setMarks(_createCommonFieldInfo, new int[] {
                3,
                5,
                9,
                22
        });
        setMin(_createCommonFieldInfo, 0);
        setMax(_createCommonFieldInfo, 0);
        setShortcut(_createCommonFieldInfo, "LY_SHORTCUT_CREATE");
        addParameterDecl(_createCommonFieldInfo, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_createCommonFieldInfo, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_createCommonFieldInfo, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_createCommonFieldInfo, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_createCommonFieldInfo, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_createCommonFieldInfo, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameter(_createCommonFieldInfo, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 3 }));
        addParameter(_createCommonFieldInfo, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 16 }));
        addResource(_createCommonFieldInfo, LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");
        // LY_EMPTY_VALUE_FOR_CHOICES is added only on this create action. createText adds
        // LY_NO_CHOICE instead.
        addResource(_createCommonFieldInfo, LyEnvironment.ResourceType.RESOURCE, "LY_EMPTY_VALUE_FOR_CHOICES", "true");

        LyAction _setCommonFieldInfo = (LyAction) getInfo("setCommonFieldInfo");
        setParent(_setCommonFieldInfo, getInfo("commonFieldInfo_cls", false));
        ((LyObjectInfo) getInfo("setNoTabs")).load();

        setName(_setCommonFieldInfo, "LY_ACTION_SET");
        setFilePrefix(_setCommonFieldInfo, "LY_ACTION_SET");
        setMarks(_setCommonFieldInfo, new int[] {
                2,
                5,
                9,
                22
        });
        setMin(_setCommonFieldInfo, 1);
        addParameterDecl(_setCommonFieldInfo, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_setCommonFieldInfo, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setCommonFieldInfo, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setCommonFieldInfo, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_setCommonFieldInfo, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setCommonFieldInfo, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setCommonFieldInfo, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameter(_setCommonFieldInfo, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 4 }));
        addParameter(_setCommonFieldInfo, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 17 }));
        addResource(_setCommonFieldInfo, LyEnvironment.ResourceType.RESOURCE, "LY_COMBO_MIN_WIDTH", "200");

        // The setup matches setTextUnit apart from the parent date_cls, the name, and the field
        // mark MARK_SET_DATE_UNIT.
        LyAction _setDateUnit = (LyAction) getInfo("setDateUnit");
        setParent(_setDateUnit, getInfo("date_cls", false));
        ((LyObjectInfo) getInfo("_set")).load();

        setName(_setDateUnit, "ACT_SET_DATE_UNIT");
        setGroup(_setDateUnit, "GROUP_CLASSES_ADVANCED");
        setFilePrefix(_setDateUnit, "unit");
        setMarks(_setDateUnit, new int[] {
                2,
                5,
                7,
                9,
                22,
                LyAction.getMark("STUDIO_ADVANCED", true)
        });

        setMin(_setDateUnit, 1);
        addParameterDecl(_setDateUnit, "_classInfo", LyParameterDecl.Type.CLASS, false, null);
        addParameterDecl(_setDateUnit, "_fieldMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setDateUnit, "_consultMarks", LyParameterDecl.Type.F_MARKS, false, null);
        addParameterDecl(_setDateUnit, "_setFieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameterDecl(_setDateUnit, "_value#", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setDateUnit, "_object", LyParameterDecl.Type.STRING, false, null);
        addParameterDecl(_setDateUnit, "_fieldInfo#", LyParameterDecl.Type.FIELD, false, null);
        addParameter(_setDateUnit, "_fieldMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] {
            LyFieldInfo
                    .getMark("MARK_SET_DATE_UNIT", true)
        }));
        addParameter(_setDateUnit, "_consultMarks", newLyBitSet(LyBitSet.Type.F_MARKS, new int[] { 17 }));

        // The hand-off is the last step, so every action above is fully configured before the next
        // method runs.
        completeActions26();
    }

}
