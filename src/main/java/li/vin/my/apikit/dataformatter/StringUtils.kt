package li.vin.my.apikit.dataformatter

import android.content.Context
import android.util.Log
import android.widget.TextView
import androidx.annotation.StringRes
import java.util.Locale

/**
 * Function for first letter capitalize
 * @return newString with the first letter capitalized and the rest lower case
 */
fun String.capitalizeFirstLetter(): String {
    // The rest is lowercased: "hELLO wORLD" gives "Hello world", and "" gives "". Case mapping
    // follows the default locale, so results can differ by device locale.
    val newString = StringBuilder()
    newString.append("${this.take(1).uppercase(Locale.getDefault())}${this.drop(1).lowercase(
        Locale.getDefault())}")
    return newString.toString()
}

/*
Function for first letter capitalize
receiver: string resource id
@return newString Capitalize first letter
 */
fun @receiver:StringRes Int.capitalizeFirstLetter(context: Context):String{
    val input = context.resources.getString(this)
    val newString = StringBuilder()
    newString.append("${input.take(1).uppercase(Locale.getDefault())}${input.drop(1).lowercase(
        Locale.getDefault())}")
    return newString.toString()
}

/**
 * Function for all caps
 * @return the String in upper case
 */
fun String.capitalizeAll(): String {
    return this.uppercase(Locale.getDefault())
}

/**
 * Function for first letter capitalize, called with the text
 */
@JvmName("capitalizeFirstLetterOf")
fun capitalizeFirstLetter(text: String): String = text.capitalizeFirstLetter()

/**
 * Function for all caps, called with the text
 */
@JvmName("capitalizeAllOf")
fun capitalizeAll(text: String): String = text.capitalizeAll()

/*
Function for all caps
receiver: string resource id
@return the resource String in upper case
 */
fun @receiver:StringRes Int.capitalizeAll(context: Context):String{
    val input = context.resources.getString(this)
    return input.uppercase(Locale.getDefault())
}

/**
 * Function for all LowerCase
 * @return the String in lower case
 */
fun String.lowerCaseAll(): String {
    return this.lowercase(Locale.getDefault())
}
/*
Function for all LowerCase
receiver: string resource id
@return the resource String in lower case
 */
fun @receiver:StringRes Int.lowerCaseAll(context: Context):String{
    val input = context.resources.getString(this)
    return input.lowercase(Locale.getDefault())
}

/**
 * Function for first letter of each word Capitalized
 * @return newString with each word capitalized
 */
fun String.capitalizeFirstLetterAllWords(): String {
    return capitalizeFirstLetterAllWordsFunction(this)
}

/*
Function for first letter of each word Capitalized
receiver: string resource id
@return newString with each word capitalized
 */
fun @receiver:StringRes Int.capitalizeFirstLetterAllWords(context: Context):String{
    val input = context.resources.getString(this)
    return capitalizeFirstLetterAllWordsFunction(input)
}

/**
 * Function for first letter of each word Capitalized
 * @param  input simple string
 * @return newString with each word capitalized
 */
private fun capitalizeFirstLetterAllWordsFunction(input: String): String {
    // Splits on single spaces only, so tabs and newlines do not start a word, and repeated spaces
    // give empty words whose spaces the join puts back. Unlike capitalizeFirstLetter the rest
    // keeps its case: "mY car" gives "MY Car".
    val words = input.split(" ")
    val newString = StringBuilder()
    var iterationNumber = 0
    for (str in words) {
        try{
            val capitalizedString = "${str.take(1).uppercase(Locale.getDefault())}${str.drop(1)}"

            // Every word but the last is followed by a space, so none is added at the end.
            if (iterationNumber != words.size-1){
                newString.append("$capitalizedString ")
            } else{
                newString.append(capitalizedString)
            }

        }catch(e:Exception){
            Log.d("<><>", "String error: $input  exception: ${e.localizedMessage}")
        }
        iterationNumber++
    }
    return newString.toString()
}


/**
 * @param  text string resource id with markdown tags
 * sets the markdown to the TextView.
 */
fun TextView.styleMarkdownTextView(text:Int){
    // getString returns plain text, so any styling in the resource is lost; only the markdown
    // markers add style.
    val markDownText = this.resources.getString(text)
    // SPANNABLE lets the markdown steps put their spans straight onto the TextView text.
    this.setText(markDownText, TextView.BufferType.SPANNABLE)
    MarkDownUtil.setMarkdownText(this)
}

/**
 * @param  text simple string with markdown tags
 * sets the markdown to the TextView.
 */
fun TextView.styleMarkdownTextView(text:String){
    this.setText(text, TextView.BufferType.SPANNABLE)
    MarkDownUtil.setMarkdownText(this)
}
