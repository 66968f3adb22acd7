/*
 * Repair step that sets a name entry in the dictionary carried by the problem, reading the value
 * from one shared reference and reporting it through another. The value in valueRef must be a
 * String. It is wrapped as a PDF name and stored under a constant key, then copied to resultRef so
 * the caller can see which value was applied.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.Problem;
import com.ixleza.validation.RepairContext;
import com.ixleza.validation.ReparationMechanism;

import java.util.concurrent.atomic.AtomicReference;

final class StringValueRepair extends ReparationMechanism<PdfDictionary, RepairContext>
{
   final AtomicReference valueRef;
   final AtomicReference resultRef;

   StringValueRepair(AtomicReference valueRef, AtomicReference resultRef)
   {
      this.valueRef = valueRef;
      this.resultRef = resultRef;
   }

   public void task(Problem<PdfDictionary, RepairContext> problem, RepairContext ctxt)
   {
      problem.getSource().put(new PdfName(keyName), new PdfName((String)valueRef.get()));
      // This is set only after put returns, so resultRef stays unchanged if storing the entry
      // throws.
      resultRef.set(valueRef.get());
   }

   private static final String keyName;

   // decodes the packed string constant
   static
   {
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0)
      do
      {
         int mask;
         switch (i % 5)
         {
         case 0:
            mask = 3;
            break;
         case 1:
            mask = 100;
            break;
         case 2:
            mask = 66;
            break;
         case 3:
            mask = 119;
            break;
         default:
            mask = 66;
            break;
         }
         chars[i] = (char)(chars[i] ^ mask);
         i++;
      }
      while (i < chars.length);
      keyName = new String(chars).intern();
   }
}
