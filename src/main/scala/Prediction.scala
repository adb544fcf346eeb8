/*
 * Loads one month of JSON records from HDFS, keeps the rows whose fecha equals the date and time
 * given as arguments, shifts the vmed columns back one step, scores them with a saved tuned
 * regression model, and writes id, position, current vmed and prediction as JSON under a path
 * named after that timestamp.
 */
import org.apache.spark.sql._
import org.apache.spark._
import org.apache.spark.ml.tuning.TrainValidationSplitModel

object Prediction{
    def main(args: Array[String]){
       val conf = new SparkConf()
       // setIfMissing lets a master given at submit time take precedence.
       conf.setIfMissing("spark.master", "spark://cluster.example:7077")
       conf.setAppName("Predicción Vmed")

       val sc = new SparkContext(conf)
       val sqlContext = new SQLContext(sc)
       import sqlContext.implicits._

       val fecha = args(0)		//fecha en formato YYYY-MM-DD
       val horas = args(1)		//hora en formato hh:mm:ss

       val split = fecha.split("-")
       val split2 = horas.split(":")
       // For arguments 2017-03-05 and 08:15:00 the fields are 2017, 03, 05, 08, 15, 00, so the
       // read path becomes 2017/03-2017.json.
       val año = split(0)		//Año
       val mes = split(1)		//Mes 
       val dia = split(2)		//Dia
       val hora = split2(0)		//Hora
       val min = split2(1)		//Minuto
       val seg = split2(2)		//Segundo

       //Lectura de los Datos.
       val data = sqlContext.read.format("json").load("hdfs:///Datasets/"+año+"/"+mes+"-"+año+".json/*.json")
       // fecha is compared as an exact string, so rows stored in any other format match nothing.
       val timestamp = año+"-"+mes+"-"+dia+" "+hora+":"+min+":"+seg

       // Each lag moves one step older, so vmed becomes vmed-1 and the original vmed-3 is dropped.
       val dataset = data.filter($"fecha" === timestamp).select($"id",$"fecha",$"lat",$"lng",$"vmed-2".as("vmed-3"),$"vmed-1".as("vmed-2"),$"vmed".as("vmed-1"))
       val modelo = TrainValidationSplitModel.load("hdfs:///models/LinearRegression")

       val prediccion = modelo.transform(dataset)
       val resultado = prediccion.select($"id",$"lat",$"lng",$"vmed-1".as("vmed"),$"prediction")

       val path = "hdfs:///results/result"+año+mes+dia+hora+min+seg
       // coalesce(1) writes a single part file, and overwrite replaces an earlier result for the
       // same timestamp.
       resultado.coalesce(1).write.mode("overwrite").format("json").option("header","true").save(path)

    }
}
