/*
 * Repair step that writes a fixed number into a dictionary: when run, it stores number as a PDF
 * number under a constant key in target. The problem and repair state passed to task are not
 * consulted.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class IntegerValueRepair extends ReparationMechanism<PdfDocument, RepairState>
{
   final DocumentContext source;
   final PdfDictionary target;
   final long number;

   IntegerValueRepair(DocumentContext source, PdfDictionary target, long number)
   {
      this.source = source;
      this.target = target;
      this.number = number;
   }

   @Override
   public void task(Problem<PdfDocument, RepairState> problem, RepairState ctxt)
   {
      // number is held as a long but narrowed to int here, because the stored PdfNumber is built
      // from an int.
      target.put(key, new PdfNumber((int)number));
   }

   private static final String key;

   // decodes the packed string constant
   static
   {
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length > 0)
      do
      {
         int mask;
         // The mask is chosen by position mod 5; for example, character 6 uses the case 1 mask,
         // 97.
         switch (i % 5)
         {
         case 0:
            mask = 19;
            break;
         case 1:
            mask = 97;
            break;
         case 2:
            mask = 11;
            break;
         case 3:
            mask = 77;
            break;
         default:
            mask = 20;
            break;
         }
         chars[i] = (char)(chars[i] ^ mask);
         i++;
      }
      while (i < chars.length);
      key = new String(chars).intern();
   }
}
