package leon.view.web.struts;

import java.text.DecimalFormatSymbols;

import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyComponent;
import leon.view.LyFormField;
import leon.view.LyNumber;
import leon.view.graphic.LyGraphicalNumber;
import leon.view.web.LyWebPageWriter;

/**
 * The implementation for a Struts number component.
 */
public class LyStrutsNumber
    extends LyStrutsFieldItem
    implements LyGraphicalNumber
{
    /** The file version. */
    public static final String __VERSION =
        "$Id: LyStrutsNumber.java 23300 2009-12-17 13:56:41Z jdoe $";

    /** Picture of the up arrow.*/
    protected String _increaseButton;
    /** Picture of the down arrow.*/
    protected String _decreaseButton;
    /** Picture of the disabled up arrow.*/
    protected String _disabledIncreaseButton;
    /** Picture of the disabled down arrow.*/
    protected String _disabledDecreaseButton;

    /** Max number of caracters.*/
    protected int _maxChars;

    /** The title of the increase arrow (maximal value).*/
    protected String _labelIncrease;
    /** The title of the decrease arrow (minimal value).*/
    protected String _labelDecrease;

    /** The number component.*/
    protected LyNumber _number;
    /** The label.*/
    protected String _label;

    /** Minimal value.*/
    protected double _min;
    /** Maximal value.*/
    protected double _max;
    /** Number of decimals shown.*/
    protected int _decimals;

    /**
     * The constructor.
     * @param number The number component.
     */
    public LyStrutsNumber(LyNumber number)
    {
        // initialize() reads _number, so it has to run after the field is set.
        super(number);
        _number = number;
        initialize();
    }

    /**
     * Initializes all the parameters of the component.
     */
    public void initialize()
    {
        _increaseButton = getImageUrl("LY_ARROW_UP_BUTTON");
        _decreaseButton = getImageUrl("LY_ARROW_DOWN_BUTTON");
        _disabledIncreaseButton = getDisabledImageUrl("LY_ARROW_UP_BUTTON");
        _disabledDecreaseButton = getDisabledImageUrl("LY_ARROW_DOWN_BUTTON");
        // This is only a starting value; setContent() recomputes it before every write.
        _maxChars = 1;
        _label = _number.getLabel();
        _min = _number.getVMin();
        _max = _number.getVMax();
        _decimals = _number.getDecimals();
    }

    /**
     * Sets the label.
     * @param label The label.
     */
    @Override
    public void setLabel(String label)
    {
        // Refresh du div englobant
        LyComponent parent = _number.getParent();
        // Inside a form field, the whole field's div is refreshed, not only this component.
        if (parent instanceof LyFormField)
        {
            LyFormField formField = (LyFormField) parent;
            LyStrutsFormField webField = (LyStrutsFormField)
                formField.getInternalView();
            webField.refreshDivContent();
        }
        else
            refresh();
    }

    /**
     * Computes the field size and the range labels.
     */
    public void setContent()
    {
        // Sizes the input from the number of integer digits of the larger bound magnitude, plus
        // one, plus the decimal part. For example, min -50, max 1234 and 2 decimals give absMax
        // 1234 and 4 digits, so 4 + 1 + 3 = 8 characters.
        int i;
        double max, min;
        max = _max;
        min = _min;
        double absMax;
        double max10 = 1.0 ;

        boolean noMin = min == Double.NEGATIVE_INFINITY;
        boolean noMax = max == Double.POSITIVE_INFINITY;
        String unit = translate(_number.getUnit());

        // An infinite bound gives no digit count, so a fixed width is used instead: 10 for
        // integers and 20 otherwise.
        if (noMax || noMin)
        {
            if (_decimals == 0)
                _maxChars = 10;
            else
                _maxChars = 20;
        }
        else
        {
            absMax = Math.max(Math.abs(max), Math.abs(min));
            i = 0;
            // Stops at 20 digits, so a very large bound cannot keep the loop running.
            while ((max10 <= absMax) && (i < 20))
            {
                max10 *= 10.0;
                i++;
            }
            // A negative decimal count reserves 10 characters for the fractional part. The result
            // is capped at 25.
            _maxChars = i + 1 + (_decimals == 0 ?  0 :
                (_decimals < 0 ? 10 : _decimals + 1));
            if (_maxChars > 25) _maxChars = 25;
        }
        LyEnvironment environment = getEnvironment();
        DecimalFormatSymbols format =
            new DecimalFormatSymbols(environment.getLocale());
        char decimalSeparator = format.getDecimalSeparator();

        // Le label contient l'intervalle sur lequel on peut s'etendre
        String maxStr = null;
        String minStr = null;
        if (_decimals == 0)
        {
            // The cast truncates toward zero. An infinite bound becomes Long.MAX_VALUE or
            // Long.MIN_VALUE.
            maxStr = String.valueOf((long) max).replace('.', decimalSeparator);
            minStr = String.valueOf((long) min).replace('.', decimalSeparator);
        }
        else
        {
            // String.valueOf(double) switches to exponent form for large values, for example
            // 1.0E7.
            maxStr = String.valueOf(max).replace('.', decimalSeparator);
            minStr = String.valueOf(min).replace('.', decimalSeparator);
        }
        _labelIncrease = getString("LY_MAX_VALUE", new String []
        {
            maxStr, unit
        }
        );
        _labelDecrease = getString("LY_MIN_VALUE", new String []
        {
            minStr, unit
        }
        );
        // The label is read again so that a label changed since initialize() is shown.
        _label = _number.getLabel();

        // Le Label ne doit jamais etre a null pour eviter l'affichage
        // de la chaine "null".
        if (_label == null) _label = "";
    }

    /**
     * Writes the number.
     */
    public void writeHtml(LyWebPageWriter pw)
    {
        pw.startComponent(this);
        updateRefreshInfo(pw);
        String name = getId();
        // Backslashes are doubled because the id is placed inside single-quoted JavaScript
        // literals.
        String nameSubst = LyString.replace(name, "\\", "\\\\");
        String formName = "forms[0]";
        String unit = _number.getUnit();
        boolean needCheck = needCheck();
        String disabledColor = getHexColor("LY_DISABLED_BACKGROUND");
        double pitch = _number.getPitch();

        LyEnvironment environment = getEnvironment();
        DecimalFormatSymbols format =
            new DecimalFormatSymbols(environment.getLocale());
        char decimalSeparator = format.getDecimalSeparator();

        // Must run before _label, _maxChars and the range titles are used below.
        setContent();

        unit = getHtmlString(unit);
        String label = _label;
        label = getDisplayableLabel(label, decimalSeparator);

        pitch = LyTools.getPitch(pitch,_decimals);
        boolean isEditable = isEditable();
        boolean canDisabled = canDisabled();

        // When the field is neither editable nor disablable, only the text and unit are written,
        // and the method returns early.
        if (!isEditable && !canDisabled)
        {
            pw.append("<font class='label'>");
            pw.append(label+"&nbsp;");
            pw.append(unit);
            pw.append("</font>");
            pw.endComponent(this);
            return;
        }

        // Messages
        String errorMessage = null;
        String incrementStatus = null;
        String decrementStatus = null;

        // On desactive l'affichage de l'url dans la barre de status
        // du a l'utilisation de onMouseOver

        // Desactivation de la barre de status de la fenetre
        pw.addBeginScript(
            "<script type='text/javascript'>"+
            "window.defaultStatus='';"+
            "</script>",false);

        if (isEditable)
        {
            // The literal %1 is passed as the first message argument, so the message keeps that
            // placeholder.
            errorMessage = getMessage("LY_ER_MATCH_FORMAT", new String [] {
                "%1", getCaption() }
            );
            incrementStatus = getHtmlString("LY_INCREMENT_VALUE");
            decrementStatus = getHtmlString("LY_DECREMENT_VALUE");
        }

        // Type de verification effectuee lors d'un changement de contenu
        // du champ
        // Si le type est 'Integer' le champs ne doit contenir qu'un nombre
        // entier
        String type = "Float";
        // Zero decimals selects the Integer script variants. Any other value, negative included,
        // selects Float.
        if (_decimals == 0)
            type = "Integer";

        // Construction de la table
        pw.append("\n<table border='0' cellpadding='0' cellspacing='0'>");

        pw.append("\n<tr>");
        pw.append("<td>\n");
        pw.append("\n<input name='"+name+"' value='"+label+"'"
            + " size='"+_maxChars+"'");
        if (isEditable)
        {
            // its value kept on focus, given back by the check of a refused value
            pw.append(" onfocus=\"StorePreviousValue(this)\"");
            // Gestion du onchange sur le champs de saisie
            pw.append(" onChange=\"");
            // With needCheck, a change goes to FieldChange with the root controller instead of the
            // local range check.
            if (needCheck)
            {
                pw.append(";"+
                    "javascript:FieldChange(window.document."+
                    formName+",this,'"+
                    _number.getRootController()+"')");
            }
            else
            {
                pw.append(
                    "javascript:Check"+type+"Field"+
                    "(window.document."+formName+
                    ",'"+nameSubst+
                    "',"+_min+","+_max+
                    ",'"+errorMessage+"'");

                // The Float check also receives the decimal separator and the decimal count.
                if (_decimals != 0)
                    pw.append
                        (",'"+decimalSeparator+"',"+_decimals);
                pw.append(")");
            }
            pw.append("\"");
        }
        else
        {
            pw.append(" disabled='true'");
            if (disabledColor != null)
                pw.append(" style='background-color:"+disabledColor+"'");
        }
        pw.append("/>");
        pw.append("</td>");

        if (_number.isShowArrows())
        {
            pw.append("\n<td>");
            pw.append("\n<div>\n");

            // Affichage des fleches ou des boutons desactives
            pw.append("<div>\n");
            if (isEditable)
            {
                // The increase arrow passes the pitch. The last argument is the root controller,
                // or the string 'false' when no check is needed. A press on an arrow steps (not its click:
                // the answer of the previous press's check may redraw the arrows between press and release)
                // and keeps the focus in the field: the check of a value just typed, posted as the field is
                // left, would race the increment's.
                pw.append(
                    "<img style='cursor:hand;cursor:pointer;'"
                    + " onmousedown=\"if (event.button == 0) Increment"+type
                    + "Field"+
                    "(window.document."+formName+
                    ",'"+nameSubst
                    +"',"+_min+","+_max+
                    ","+pitch);

                if (_decimals != 0)
                    pw.append(",'"+decimalSeparator+"'");
                if (needCheck)
                    pw.append(",'"+_number.getRootController()+"'");
                else
                    pw.append(",'false'");
                pw.append("); return false\"");
                pw.append(" onmouseover=\"window.status='"
                    + incrementStatus + "'"
                    + ";return true\"");
                pw.append(" src=\""
                    + _increaseButton
                    + "\" align='bottom' border='0'"
                    + " title=\""+_labelIncrease+"\"/>");
            }
            else
            {
                pw.append("\n<img"+
                    " src=\""+
                    _disabledIncreaseButton+
                    "\" align='bottom' border='0'"+
                    " class='disabledTool'/>");
            }
            pw.append("</div>\n");

            pw.append("<div>\n");
            if (isEditable)
            {
                // The decrease arrow calls the same function with the pitch negated.
                pw.append(
                    "<img style='cursor:hand;cursor:pointer;'"
                    + " onmousedown=\"if (event.button == 0) Increment"+ type+
                    "Field"+
                    "(window.document."+formName+
                    ",'"+nameSubst
                    +"',"+_min+","+_max+
                    ",-"+pitch);

                if (_decimals != 0)
                    pw.append(",'"+decimalSeparator+"'");
                if (needCheck)
                    pw.append(",'"+_number.getRootController()+"'");
                else
                    pw.append(",'false'");
                pw.append("); return false\"");
                pw.append(" onmouseover=\"window.status='"
                    + decrementStatus + "'"
                    + ";return true\"");
                pw.append(" src=\"" + _decreaseButton
                    + "\" align='bottom' border='0'"
                    + " title=\""+_labelDecrease+"\"/>");
            }
            else
            {
                pw.append("\n<img src=\"" + _disabledDecreaseButton
                    + "\" align='bottom' border='0'"
                    + " class='disabledTool'/>");
            }
            pw.append("</div>\n");
            pw.append("</div>\n");
            pw.append("</td>\n");
        }
        else
            pw.append("\n");

        // Gestion de l'unite du nombre
        pw.append("<td nowrap='yes'>"+
            "<font class='label'>"+
            "&nbsp;"+
            unit+
            "</font>"+
            "</td>");
        pw.append("</tr>");
        pw.append("</table>\n");
        pw.endComponent(this);
    }

    /**
     * Returns the label bounded to the range and formatted with the
     * expected number of decimals.
     * @param label The label.
     * @param decimalSeparator The decimal separator.
     * @return The displayable label.
     */
    public String getDisplayableLabel(String label, char decimalSeparator)
    {
        // Clamps the label to [_min, _max] and pads it to _decimals digits. A value equal to a
        // bound is also replaced by that bound.
        if (label == null) return "";
        // An empty label is returned unchanged.
        if (label.length() != 0)
        {
            // Transformation de la chaine pour un affichage Html correct
            label = getHtmlString(label);

            // On limite le nombre de decimales a la valeur specifiee
            if (_decimals > 0)
            {
                label = LyTools.checkDecimals(label, _decimals);
            }

            // Conversion de la chaine en utilisant '.' comme separateur
            // decimale afin de pouvoir en tester la valeur.
            label = label.replace(decimalSeparator, '.');
            Number value;

            // Zero decimals parse as a long, and the bounds are rounded with Math.round; decimals
            // not set (-1) parse as a double, as the script and the width take them.
            if (_decimals == 0)
            {
                value = new Long(LyTools.longFromString(label));

                if (value.doubleValue() <= _min)
                {
                    value = new Long(Math.round(_min));
                }
                else
                {
                    if (value.doubleValue() >= _max)
                    {
                        value = new Long(Math.round(_max));
                    }
                }
            }
            else
            {
                value = new Double(LyTools.doubleFromString(label));

                if (value.doubleValue() <= _min)
                {
                    value = new Double(_min);
                }
                else
                {
                    if (value.doubleValue() >= _max)
                    {
                        value = new Double(_max);
                    }
                }

            }

            // On limite le nombre de decimales a la valeur specifiee
            label = LyTools.checkDecimals(LyTools.removeExponent(String.valueOf(value)), _decimals);

            // Dans le cas ou l'on attend un nombre decimal on ajoute des
            // 0 si necessaire en utilisant les parametres
            if (_decimals > 0)
            {
                // Position du caractere '.'
                int pos = label.indexOf('.');
                // Nombre de decimals recuperees
                int decimalsNb = label.length() - pos - 1;
                // Si des decimals sont manquantes on les ajoutes
                if ((pos > 0) && (decimalsNb < _decimals))
                {
                    // Appends one '0' per missing decimal, so "3.5" with 2 decimals becomes
                    // "3.50". Padding is skipped when no '.' is found.
                    for (int i = 0, n = _decimals - decimalsNb; i < n; i++)
                    {
                        label = label+'0';
                    }
                }
            }

            // Re-conversion du separateur decimal utilise
            label = label.replace('.', decimalSeparator);
        }
        return label;
    }

    /**
     * Sets the format.
     * @param format The format.
     */
    public void setFormat(String format)
    {
        refresh();
    }

    /**
     * Sets the minimal value.
     * @param vMin The minimal value.
     */
    public void setVMin(double vMin)
    {
        // setContent() recomputes the width and range titles from the new bound on the next write.
        _min = vMin;
        // Refresh du div englobant
        LyComponent parent = _number.getParent();
        if (parent instanceof LyFormField)
        {
            LyFormField formField = (LyFormField) parent;
            LyStrutsFormField webField = (LyStrutsFormField)
                formField.getInternalView();
            webField.refreshDivContent();
        }
        else
            refresh();
    }

    /**
     * Sets the maximal value.
     * @param vMax The maximal value.
     */
    public void setVMax(double vMax)
    {
        _max = vMax;
        // Refresh du div englobant
        LyComponent parent = _number.getParent();
        if (parent instanceof LyFormField)
        {
            LyFormField formField = (LyFormField) parent;
            LyStrutsFormField webField = (LyStrutsFormField)
                formField.getInternalView();
            webField.refreshDivContent();
        }
        else
            refresh();
    }

    /**
     * Sets the pitch.
     * @param pitch The pitch.
     */
    public void setPitch(double pitch)
    {
        refresh();
    }

    /**
     * Sets the number of decimal shown.
     * @param decimals The number of decimal shown.
     */
    public void setDecimals(int decimals)
    {
        // The decimal count changes the script variant and the width, so the whole component is
        // rebuilt.
        _decimals = decimals;
        // Refresh du contenu complet
        refresh();
    }

}
