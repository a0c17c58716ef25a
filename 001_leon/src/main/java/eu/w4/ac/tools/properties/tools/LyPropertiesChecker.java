/*
 * Checks and rewrites the language variants of two families of properties files, STRINGS and
 * MESSAGES, against one reference language. The command-line entry point reads system properties
 * and hands everything to the constructor, which does all the work. The constructor sets up the
 * report writer and locates the properties directory. Then, for each family, it either only
 * reports key differences or merges and then reorders the files on disk. Every operation picks its
 * files through findPropertiesFile and getReferenceFile, parses them with loadFile into lists of
 * name/value/comment entries compared by name alone, and writes changes back through
 * writeContentToFile, which keeps a .bak copy.
 */
package eu.w4.ac.tools.properties.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LyPropertiesChecker {
    
    /**
     * Value given to every key that a merge or reorder adds to a file lacking it, so the written
     * line reads name=MISSING_VALUE.
     */
    private static final String MISSING_VALUE_KEY = "MISSING_VALUE";
    
    /**
     * Each constant name is also the file-name prefix used to list that family's files; the match
     * ignores case, so STRINGS matches strings_myapp_fr.properties.
     */
    enum PropertyType{
        STRINGS,
        MESSAGES;
    }

    public static void main(String[] args){
        // Exactly one argument, the application name, is required; any other count prints the
        // usage and exits with status 1.
        if(args==null || args.length !=1){
            System.out.println( "Usage : java [-D<option>=<value>] eu.w4.ac.tools.propertiesChecker.LyPropertiesChecker <application name>");
            System.out.println( "Options :");
            System.out.println( "\tlanguage : set the reference language (if not set, the current locale will be used.).");
            System.out.println( "\treorder : true | false: indicates if properties files are reordered to match the order of the reference file.");
            System.out.println( "\tmerge : true | false: indicates if a global merge of the properties is done: each entry must be found in each language file.");
            System.out.println( "\toutfile : a path to a file that will contains the status of the properties files.");
            System.exit(1);
        }
        String applicationId = args[0];
        String refLanguage = System.getProperty("language");
        // Without -Dlanguage the default locale's language code, such as "en", becomes the
        // reference.
        if(refLanguage == null){
            refLanguage = Locale.getDefault().getLanguage();
        }
        String outFile = System.getProperty("outfile");
        if(outFile!=null){
            File out = new File(outFile);
            // An existing report file is deleted up front, so the report holds only this run's
            // output.
            if(out.exists()){
                out.delete();
            }
        }
        // Boolean.getBoolean is true only when the system property exists and equals "true"
        // ignoring case; any other value, or no value, means false.
        boolean reorder = Boolean.getBoolean("reorder");
        boolean merge = Boolean.getBoolean("merge");

        // The constructor performs the whole run; the instance is not kept.
        new LyPropertiesChecker(applicationId, refLanguage,reorder, merge, outFile);        
    }

    /**
     * Directory name looked up first relative to the working directory, then as a class-path
     * resource.
     */
    public static String PROPERTIES_DIR = "properties";
    public static String PROPERTIES_EXT = ".properties";
    /**
     * Report destination shared by every method: standard output unless an outfile could be
     * opened.
     */
    private PrintWriter _output;
    private String _applicationName;
    /**
     * Stays null when no directory was found; every operation then finds no files and does
     * nothing.
     */
    private File _propertiesDirectory;
    private String _refLanguage;

    public LyPropertiesChecker(String applicationName, String refLanguage, boolean reorder, boolean merge, String outFile){
        _applicationName = applicationName;
        _refLanguage = refLanguage;
        initOutput(outFile);
        initPropertiesDirectory();
        // Without -Dmerge or -Dreorder the run only reports differences; otherwise merge runs
        // before reorder for the same family, so keys added by the merge are then placed in
        // reference order.
        for(PropertyType type : PropertyType.values()){
            if(merge==false && reorder==false){
                compareFiles(type);
            }
            else {
                if(merge){
                    mergeFiles(type);
                }
                if(reorder){
                    reorderFiles(type);
                }
            }
        }
    }

    private void initOutput(String outFile){
        if(outFile==null){
            _output = new PrintWriter(System.out);
            return;
        }
        // If the report file cannot be opened, the stack trace is printed and the report falls
        // back to standard output.
        try {
            _output = new PrintWriter(outFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            _output = new PrintWriter(System.out);
        }
    }

    private void initPropertiesDirectory(){
        File propertiesDir = new File(PROPERTIES_DIR);
        // A local properties directory takes precedence over any class-path copy.
        if(propertiesDir.exists()){
            _propertiesDirectory = propertiesDir;
            return;
        }

        // load properties from class loader
        String pathDir = _applicationName.replace('.', '/');
        // For example, application a.b.c gives a/b/c/properties.
        pathDir= pathDir+"/"+PROPERTIES_DIR;
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        URL propertiesUrl  = null;
        boolean stop = false;
        // Each pass asks the class loader for the path, then drops its leading segment:
        // a/b/c/properties, b/c/properties, c/properties, properties. The loop ends at the first
        // hit, or after the last form, which has no slash, has been tried.
        while(! stop &&  propertiesUrl == null){
            propertiesUrl = cl.getResource(pathDir);
            int pos = pathDir.indexOf('/');
            if(pos<0){
                stop=true;
            }
            else{
                pathDir = pathDir.substring(pos + 1);
            }
        }
        if(propertiesUrl!=null){
            try {
                // new File(URI) throws IllegalArgumentException for a URI that is not a
                // hierarchical file URI, such as a resource inside a jar; the exception is printed
                // and the directory stays null.
                _propertiesDirectory = new File(propertiesUrl.toURI());
            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

    }

    private File[] findPropertiesFile(PropertyType type){
        File[] result = (File[]) null;
        // Returns null when no directory was found; listFiles may also return null on an I/O
        // error, and callers treat null as zero files.
        if(_propertiesDirectory==null){
            return null;
        }
        // The filter matches the type name prefix and the properties extension, so ".bak" copies
        // made by writeContentToFile are not listed.
        result = _propertiesDirectory.listFiles(new _propertiesFileNameFilter(type.name()));
        return result;
    }

    /**
     * The language taken from the file name must equal the code, optionally followed by "_" and a
     * suffix. The first match in listing order wins. The result is null when no file matches.
     */
    private File getReferenceFile(PropertyType type){
        File files[] = findPropertiesFile(type);
        File referenceFile = null;
        int size = files==null? 0 : files.length;
        for(int i= 0; i<size; i++ ){
            File currentFile = files[i];
            String language = getLanguageForFile(type, currentFile);
            // The language comes back lower-case, so only the reference code needs lowering.
            // Appending "_" to both sides makes "fr" match fr and fr_ca but not fra; a file with
            // no language part yields "" and so "_", which matches no non-empty code.
            if(language!=null && (language+"_").startsWith(_refLanguage.toLowerCase()+"_")){
                referenceFile = currentFile;
                break;
            }
        }
        return referenceFile;
    }

    /**
     * Rewrites every non-reference file so its entries follow the reference order. Each reference
     * key takes the file's matching entry, comment included, or a MISSING_VALUE placeholder, and
     * entries the reference lacks go at the end in their original order. Example: reference a,b,c
     * and file c,x,a give a, b=MISSING_VALUE, c, x. The reference file itself is not rewritten.
     */
    public void reorderFiles(PropertyType type){
        File files[] = findPropertiesFile(type);
        File referenceFile = getReferenceFile(type);
        int size = files==null? 0 : files.length;
        List<_propertyElement> refFileContent = loadFile(referenceFile);
        // No reference file for the reference language, or no directory at all, means nothing is
        // done for this family.
        if(refFileContent==null){
            return;
        }
        int refContentSize = refFileContent.size();
        for(int i= 0; i<size; i++ ){
            File currentFile = files[i];
            if(currentFile.equals(referenceFile)){
                continue;
            }
            List<_propertyElement> content =  loadFile(currentFile);
            List<_propertyElement> result = new ArrayList<_propertyElement>();
            String language = getLanguageForFile(type, currentFile);
            _output.println("reordering "+type+" language = "+language +" (reference order : "+_refLanguage+" )");
            int j = 0;
            for(j=0;j<refContentSize;j++){
                _propertyElement refElement = refFileContent.get(j);
                _propertyElement element;
                // indexOf matches by name only; removing the match means a name repeated in the
                // file fills one slot, and its later copies fall through to the tail.
                int pos = content.indexOf(refElement);
                if(pos<0){
                    // The placeholder carries no comment.
                    element = new _propertyElement(refElement.getName(), MISSING_VALUE_KEY);
                }
                else{
                    element = content.get(pos);
                    content.remove(pos);
                }
                result.add(element);
            }
            // What remains are the file's keys absent from the reference, kept after the
            // reference-ordered block.
            int contentSize = content.size();
            for(j=0;j<contentSize; j++){
                result.add(content.get(j));
            }
            writeContentToFile(currentFile, result);
        }
        _output.flush();

    }

    /**
     * Makes every language file of the family, the reference included, contain the union of all
     * keys, in two passes. Pass one appends to the reference a placeholder for each key found in
     * another file but not yet in it, then writes the reference. Pass two reloads each other file
     * and appends a placeholder for each reference key it lacks. Example: reference a, fr a,b and
     * de c give reference a,b,c; fr a,b,c; de c,a,b, with every added entry valued MISSING_VALUE.
     */
    public void mergeFiles(PropertyType type){
        File files[] = findPropertiesFile(type);
        File referenceFile = getReferenceFile(type);
        int size = files==null? 0 : files.length;
        List<_propertyElement> refFileContent = loadFile(referenceFile);
        if(refFileContent==null){
            return;
        }
        int refContentSize = refFileContent.size();
        for(int i= 0; i<size; i++ ){
            File currentFile = files[i];
            if(currentFile.equals(referenceFile)){
                continue;
            }
            List<_propertyElement> content =  loadFile(currentFile);
            String language = getLanguageForFile(type, currentFile);
            _output.println("Comparing "+type+" language = "+language +" with language "+_refLanguage);
            int contentSize = content.size();
            int j = 0;
            for(j=0;j<contentSize; j++){
                _propertyElement element =content.get(j);
                String name = element.getName();
                // contains tests names only, and placeholders added earlier count too, so a key
                // present in several files is added to the reference once.
                if(refFileContent.contains(element)){
                    continue;
                }
                _output.println("Adding entry "+name+" found in language "+language+" in the reference file");
                refFileContent.add(new _propertyElement(name, MISSING_VALUE_KEY));
            }
        }
        // write content
        writeContentToFile(referenceFile, refFileContent);
        // The reference is rewritten, and backed up to .bak, even when no key was added. The size
        // is recomputed so pass two also covers keys added in pass one.
        refContentSize = refFileContent.size();
        for(int i= 0; i<size; i++ ){
            File currentFile = files[i];
            if(currentFile.equals(referenceFile)){
                continue;
            }
            // Reloaded from disk; pass one wrote only the reference, so this is the file's
            // unchanged content.
            List<_propertyElement> content =  loadFile(currentFile);
            String language = getLanguageForFile(type, currentFile);
            _output.println("Comparing "+type+" language = "+language +" with language "+_refLanguage);
            for(int j= 0;j < refContentSize;j++){
                _propertyElement element =refFileContent.get(j);
                String name = element.getName();
                if(content.contains(element)){
                    continue;
                }
                _output.println("Adding entry "+element.getName()+" found in the reference file in the "+language+" file");
                content.add(new _propertyElement(element.getName(), MISSING_VALUE_KEY));
            }
            writeContentToFile(currentFile, content);
        }
        _output.flush();

    }

    /**
     * Report-only check. For each non-reference file, it prints the reference keys the file lacks,
     * then the file's keys the reference lacks. Only names are compared, so differing values are
     * not reported, and no file is written.
     */
    public void compareFiles(PropertyType type){
        File files[] = findPropertiesFile(type);
        File referenceFile = getReferenceFile(type);
        int size = files==null? 0 : files.length;
        List<_propertyElement> refFileContent = loadFile(referenceFile);
        if(refFileContent==null){
            return;
        }
        int refContentSize = refFileContent.size();
        for(int i= 0; i<size; i++ ){
            File currentFile = files[i];
            if(currentFile.equals(referenceFile)){
                continue;
            }
            List<_propertyElement> content =  loadFile(currentFile);
            String language = getLanguageForFile(type, currentFile);
            _output.println("Comparing "+type+" language = "+language +" with language "+_refLanguage);
            int j = 0;
            for(j=0;j<refContentSize;j++){
                _propertyElement element =  refFileContent.get(j);
                if(content.contains(element)){
                    continue;
                }
                _output.println("missing key "+element.getName());
            }
            int contentSize = content.size();
            for(j=0;j<contentSize; j++){
                _propertyElement element =content.get(j);
                if(refFileContent.contains(element)){
                    continue;
                }
                _output.println("missing key in reference file "+element.getName());
            }
        }
        _output.flush();
    }

    /**
     * Extracts the language part of a file name that starts with the type name, "_" and the last
     * dot-separated segment of the application name, all compared in lower case. Example:
     * application a.b.myapp and STRINGS_MyApp_fr_CA.properties give prefix strings_myapp,
     * remainder _fr_ca.properties and result fr_ca. STRINGS_MyApp.properties gives "", and a file
     * named for another application gives null.
     */
    private String getLanguageForFile(PropertyType type, File file){
        String name = file.getName();
        int pos = _applicationName.lastIndexOf(".");
        String appName = _applicationName.substring(pos+1);
        String prefix = type.name()+"_"+appName;
        name = name.toLowerCase();
        prefix = prefix.toLowerCase();
        if(!name.startsWith(prefix)){
            return null;
        }
        name = name.substring(prefix.length());
        if(!name.startsWith("_")){
            return "";
        }
        // The language runs from just after the "_" to the first "." of the remainder.
        pos = name.indexOf(".");
        name = name.substring(1, pos);
        return name;
    }

    /**
     * An existing file is first renamed to its path plus .bak, replacing any older backup, so only
     * the latest previous version is kept. Each entry is written as name=value in list order, with
     * its comment preceded by one blank line; indentation and blank lines outside comments,
     * dropped by loadFile, are not reproduced.
     */
    private void writeContentToFile(File destinationFile, List<_propertyElement> content){
        if(destinationFile.exists()){
            String newPath = destinationFile.getPath()+".bak";
            File bakFile = new File(newPath);
            if(bakFile.exists()){
                bakFile.delete();
            }
            destinationFile.renameTo(bakFile);
        }
        PrintWriter pw = null;
        try {
            // If the file cannot be created, the stack trace is printed and nothing is written;
            // after the rename above, the previous content exists only in the .bak copy.
            pw = new PrintWriter(destinationFile);
            int size = content.size();
            for(int nb=0; nb<size; nb++){
                _propertyElement element = content.get(nb);
                if(element.hasComment()){
                    pw.println("");
                    pw.println(element.getComment());
                }
                pw.print(element.getName());
                pw.print("=");
                pw.println(element.getValue());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        finally{
            if(pw!=null){
                pw.close();
            }
        }
    }
    /**
     * Returns null when the file cannot be opened. Lines are trimmed. Consecutive "#" lines form
     * one comment attached to the next entry, and a comment after the last entry is dropped. The
     * name ends at the first "=", so a value may itself contain "=". A line ending with "=" keeps
     * the text after the first "=", possibly empty, as its value.
     */
    private List<_propertyElement> loadFile(File file){
        FileReader fr=null;
        try {
            // A null file, as passed when no reference file was found, also yields null.
            fr = file == null ? null : new FileReader(file);
        } catch (FileNotFoundException e) {
            fr=null;
        }
        if(fr==null){
            return null;
        }
        BufferedReader br = new BufferedReader(fr);
        StringBuffer comment=null;
        List<_propertyElement> result= new ArrayList<_propertyElement>();
        String currentLine;
        try {
            do{
                currentLine=br.readLine();
                if(currentLine!=null){
                    currentLine=currentLine.trim();
                    // A blank line while a comment is pending adds a line break, so blank lines
                    // between comment lines, or between a comment and its entry, survive a
                    // rewrite; blank lines elsewhere are dropped.
                    if(currentLine.length()==0){
                        // skip (but manage comments)
                        if(comment!=null){
                            comment.append("\n");
                        }
                    }
                    else {
                        if(currentLine.startsWith("#")){
                            if(comment==null){
                                comment = new StringBuffer();
                            }else{
                                comment.append("\n");
                            }
                            comment.append(currentLine);
                        }
                        else{
                            String name;
                            String value;
                            // Only "=" separates, so a line like "a: b" is ignored. Spaces around
                            // "=" stay in the name and value: "a =1" yields name "a " and value
                            // "1", a different key from "a".
                            int pos = currentLine.indexOf('=');
                            if(pos<0){
                                _output.println("ignored line "+currentLine);
                                // continue jumps to the while test, which passes because the line
                                // was not null; any pending comment waits for the next entry.
                                continue;
                            }
                            name = currentLine.substring(0, pos);
                            value = currentLine.substring(pos+1);
                            _propertyElement element = new _propertyElement(name, value);
                            if(comment!=null){
                                element.setComment(comment.toString());
                                comment=null;
                            }
                            result.add(element);
                        }
                    }
                }
            } while(currentLine!=null);
        } catch (IOException e) {
            // A read error ends parsing, and the entries read so far are returned.
            e.printStackTrace();
        }
        finally{
            try {
                if(br!=null){
                    br.close();
                }
                if(fr!=null){
                    fr.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * One parsed entry. Lists of these are searched with contains and indexOf, which rely on
     * equals comparing names alone, so entries with the same name but different values or comments
     * count as the same key.
     */
    class _propertyElement{
        String _value;
        String _name;
        /**
         * Holds the "#" lines before the entry, joined by line breaks and including any blank
         * lines kept by loadFile; null when there are none.
         */
        String _comment;

        public _propertyElement(String name, String value){
            _name=name;
            _value=value;
            _comment = null;
        }

        public String getName(){
            return _name;
        }
        public String getValue(){
            return _value;
        }
        public String getComment(){
            return _comment;
        }
        public boolean hasComment(){
            if(_comment != null){
                return true;
            }
            return false;
        }
        public void setComment(String comment){
            _comment = comment;
        }
        @Override
        public String toString(){
            StringBuffer result = new StringBuffer();
            if(hasComment()){
                result.append(_comment);
                result.append("\n");
            }
            // A null value prints as an empty string.
            result.append(_name+"="+(_value ==null?"":_value));
            return result.toString();
        }
        @Override
        public boolean equals(Object propertyElement){
            if(!(propertyElement instanceof _propertyElement)){
                return false;
            }
            return _name.equals(((_propertyElement) propertyElement).getName());
        }
    }

    /**
     * Accepts names that start with the prefix and end with .properties, both ignoring case. For
     * example, prefix STRINGS accepts strings_app_fr.PROPERTIES but not
     * strings_app_fr.properties.bak. Files of other applications also pass, and getLanguageForFile
     * gives null for them.
     */
    class _propertiesFileNameFilter implements FilenameFilter{

        String _prefix;
        public _propertiesFileNameFilter(String prefix){
            _prefix = prefix;
        }
        public boolean accept(File file, String name) {
            if(name.toLowerCase().startsWith(_prefix.toLowerCase()) && name.toLowerCase().endsWith(PROPERTIES_EXT)){
                return true;
            }
            return false;
        }

    }
}
